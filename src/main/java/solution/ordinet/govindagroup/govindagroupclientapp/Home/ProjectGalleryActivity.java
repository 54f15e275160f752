/*
 * Shows a grid of image strings passed in the launching intent and opens the tapped one in
 * ShowFullImageActivity. onCreate takes the "images_array" list from the extras and gives it to
 * CustomGridImages. The click listener passes the string at the tapped position on under the key
 * "image". The up arrow finishes the activity.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import solution.ordinet.govindagroup.govindagroupclientapp.R;

public class ProjectGalleryActivity extends AppCompatActivity {
    ArrayList<String> ArrayImagesList;
    GridView grid_view;
    CustomGridImages adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_gallery);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Project Images");

        ArrayImagesList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // The empty list is replaced by the list from the extra. The adapter and the click
            // listener then share that list, so grid positions index it directly.
            ArrayImagesList = intent.getExtras().getStringArrayList("images_array");
        }
        grid_view = findViewById(R.id.grid_view);
        adapter = new CustomGridImages(getApplicationContext(), ArrayImagesList);
        grid_view.setAdapter(adapter);

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProjectGalleryActivity.this, ShowFullImageActivity.class);
                // ShowFullImageActivity reads this value back under the same key, "image".
                intent.putExtra("image", ArrayImagesList.get(position));
                startActivity(intent);

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate, and finishing returns to the previous
            // activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }
}
