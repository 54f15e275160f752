/*
 * Displays the static contact layout with an action-bar title and an up arrow that finishes the
 * activity; nothing is loaded or changed in code.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Information;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import solution.ordinet.govindagroup.govindagroupclientapp.R;

/**
 * The office's address, phone and email; the layout links the phone and email.
 */
public class ContactDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Contact Us");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, returning to the activity that started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
