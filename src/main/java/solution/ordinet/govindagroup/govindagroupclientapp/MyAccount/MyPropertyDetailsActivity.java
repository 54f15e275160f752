/*
 * Shows one of the user's rental properties from the intent's extras, with its first image and a
 * count of its images, and lets the user add an image or delete the property. Adding goes through
 * the system picker: onActivityResult reads the chosen file into memory, Base64-encodes it into
 * encodedImage, shows a progress dialog and calls uploadImage. A successful upload refreshes the
 * count through getImages. Deleting asks for confirmation, then on success reopens the property
 * list and closes this screen. Every request sends the id extra.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.MyAccount;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/**
 * One of the user's own properties on rent, from the extras of MyPropertyToRentActivity or
 * AddMyPropertyToRentActivity: its images can be added and the property deleted. Path "0" means
 * the add form closed the list, so leaving this screen opens the list anew.
 */
public class MyPropertyDetailsActivity extends AppCompatActivity {

    /**
     * Request code for the picker; onActivityResult acts only on a result that returns with this
     * code.
     */
    static final int PICK_IMAGE = 1;

    TextView prop_name, prop_desc, prop_type, prop_rent, prop_add, text_built, text_sp_built, text_carpet, img_count;
    LinearLayout lay_built, lay_sp_built, lay_carpet;
    ImageView prop_img;
    Button upload_image, delete_prop;
    /**
     * Created in onActivityResult just before uploadImage, and dismissed by the upload's response
     * listener or its error listener.
     */
    ProgressDialog progressDialog;

    /**
     * encodedImage carries the last picked image from onActivityResult to uploadImage's getParams.
     */
    String id, name, desc, type, rent, address, builtup_area, sp_builtup_area, carpet_area, path, encodedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_property_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Property");

        prop_img = findViewById(R.id.prop_img);
        img_count = findViewById(R.id.img_count);
        prop_name = findViewById(R.id.prop_name);
        prop_desc = findViewById(R.id.prop_desc);
        prop_type = findViewById(R.id.prop_type);
        prop_rent = findViewById(R.id.prop_rent);
        prop_add = findViewById(R.id.prop_add);
        text_built = findViewById(R.id.text_built);
        text_sp_built = findViewById(R.id.text_sp_built);
        text_carpet = findViewById(R.id.text_carpet);
        lay_built = findViewById(R.id.lay_built);
        lay_sp_built = findViewById(R.id.lay_sp_built);
        lay_carpet = findViewById(R.id.lay_carpet);
        upload_image = findViewById(R.id.upload_image);
        delete_prop = findViewById(R.id.delete_prop);

        // All of these extras are expected. The area checks and onBackPressed call equals on their
        // values, so a missing builtup_area, sp_builtup_area, carpet_area or path throws
        // NullPointerException.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        name = extras.getString("name");
        desc = extras.getString("desc");
        type = extras.getString("prop_type");
        rent = extras.getString("rent");
        address = extras.getString("address");
        builtup_area = extras.getString("builtup_area");
        sp_builtup_area = extras.getString("sp_builtup_area");
        carpet_area = extras.getString("carpet_area");
        path = extras.getString("path");

        prop_name.setText(name);
        prop_desc.setText(desc);
        prop_type.setText(type);
        // A rent of "12000" shows as "Rs. 12000 /-".
        prop_rent.setText("Rs. " + rent + " /-");
        prop_add.setText(address);

        // An empty area string hides its whole row. Otherwise the unit is appended with no space,
        // so "850" shows as "850Sq. Ft."; the next two areas follow the same rule.
        if (builtup_area.equals("")) {
            lay_built.setVisibility(View.GONE);
        } else {
            text_built.setText(builtup_area + "Sq. Ft.");
        }
        if (sp_builtup_area.equals("")) {
            lay_sp_built.setVisibility(View.GONE);
        } else {
            text_sp_built.setText(sp_builtup_area + "Sq. Ft.");
        }
        if (carpet_area.equals("")) {
            lay_carpet.setVisibility(View.GONE);
        } else {
            text_carpet.setText(carpet_area + "Sq. Ft.");
        }

        // The preview is image 1 of this property, so for id 7 the path ends in "7/1.jpeg".
        // Caching is off so a replaced image shows at once, and a missing one shows the project
        // placeholder.
        Glide.with(getApplicationContext())
                .load(Urls.propertyImgUrl + id + "/1.jpeg")
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .into(prop_img);

        upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image MIME type lets any app that supplies images
                // answer; the chosen file returns through onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        delete_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request runs only after Yes; No just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyPropertyDetailsActivity.this);
                builder.setMessage("Are you sure to delete this property?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteProperty();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // Loads only the image count; the preview above is loaded separately.
        getImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, or null data, and is ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the whole file in 8 KB chunks until read returns -1. The full image is
                // held in memory, then grows by about a third as Base64, plus the line breaks that
                // Base64.DEFAULT inserts.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                // The dialog cannot be cancelled, so the user waits until the response or error
                // listener dismisses it.
                progressDialog = new ProgressDialog(MyPropertyDetailsActivity.this);
                progressDialog.setTitle("Uploading");
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                uploadImage();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void uploadImage() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.uploadPropRentImage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before checking the reply, so the screen is usable again after either
                // outcome.
                progressDialog.dismiss();
                if (response.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Image Uploaded", Toast.LENGTH_LONG).show();
                    // Reloads the count so the new image is included.
                    getImages();
                } else {
                    Toast.makeText(getApplicationContext(), "Error Occured", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("image", encodedImage);
                return params;
            }
        };
        // Single attempt within 20 seconds, so Volley never sends a slow upload twice; on a
        // timeout the error listener only closes the dialog.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    void getImages() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.getRentPropertyImages, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Uses only the length of the "pro_images" array, so three entries show "3". A
                    // reply that is not this JSON is logged and the previous count stays.
                    img_count.setText(String.valueOf(new JSONObject(response).getJSONArray("pro_images").length()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This request uses the key pro_id, while upload and delete send the same value
                // under id.
                params.put("pro_id", id);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    void deleteProperty() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.deletePropRent, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Property Deleted", Toast.LENGTH_LONG).show();
                    // Opens the property list afresh and closes this screen, so back cannot return
                    // to the deleted property.
                    startActivity(new Intent(getApplicationContext(), MyPropertyToRentActivity.class));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Error Occured", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onBackPressed() {
        // A path of "0" makes back open the property list again; any other value only finishes
        // this screen.
        if (path.equals("0")) {
            startActivity(new Intent(getApplicationContext(), MyPropertyToRentActivity.class));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it follows the same path rule as the
            // back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
