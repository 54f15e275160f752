/*
 * Shows a grid of image strings passed in under the "images_array" extra. Tapping a cell opens the
 * full image screen with that cell's string under "image", and the up arrow closes this screen.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Rent;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import solution.ordinet.govindagroup.govindagroupclientapp.Home.CustomGridImages;
import solution.ordinet.govindagroup.govindagroupclientapp.Home.ShowFullImageActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.R;

public class PropertyGalleryActivity extends AppCompatActivity {

    /**
     * Starts empty, then is replaced by the list from the launching intent; the adapter and the
     * click handler read the same list.
     */
    ArrayList<String> ArrayImagesList;
    CustomGridImages adapter;
    GridView grid_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_gallery);

//      Back Button Code
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Property Images");

//      grid view images code
        ArrayImagesList = new ArrayList<>();

        Intent myIntent = getIntent();
        if (myIntent != null) {
            Bundle bundle = myIntent.getExtras();
            // This overwrites the empty list created above with the list the caller stored under
            // "images_array".
            ArrayImagesList = bundle.getStringArrayList("images_array");
        }


        grid_view = findViewById(R.id.grid_view);
        // The adapter gets the application context, not this activity.
        adapter = new CustomGridImages(getApplicationContext(), ArrayImagesList);
        grid_view.setAdapter(adapter);

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Intent i = new Intent(PropertyGalleryActivity.this, ShowFullImageActivity.class);
                // Grid positions match list indices because the adapter is built from this same
                // list.
                i.putExtra("image", ArrayImagesList.get(position));
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow ends this screen, returning to whichever screen started it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
