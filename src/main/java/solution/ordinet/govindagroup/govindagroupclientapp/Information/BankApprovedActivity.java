/*
 * Shows a fixed list of bank names, taken from the bank_array string resource, in a plain
 * single-line list; the up arrow closes the screen.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Information;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import solution.ordinet.govindagroup.govindagroupclientapp.R;

/**
 * Lists the banks that approve loans for the group's projects.
 */
public class BankApprovedActivity extends AppCompatActivity {

    ListView bank_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_approved);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bank Approved");

        bank_list = findViewById(R.id.bank_list);
        // The names come from resources, not the network, so changing the banks means editing the
        // string array; each entry becomes one row through the platform's simple_list_item_1
        // layout.
        bank_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.bank_array)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
