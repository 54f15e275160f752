/*
 * Shows one rental listing whose details arrive as intent extras, adds its image gallery and owner
 * contact fetched from the server, and lets someone remove the listing after entering admin
 * credentials. onCreate fills the views from the extras and wires the removal dialog. It then
 * creates the shared request queue before calling getImages and getUserDetail, because both add
 * their POSTs to that queue. The Volley responses fill the views later on the main thread. Removal
 * runs from the dialog button, which shows a progress dialog, to checkAndRemove; that call's
 * response dismisses the dialog and, on success, reopens the listing screen.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Rent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

public class PropertyRentDetailActivity extends AppCompatActivity {

    /**
     * Listing values copied from the launching intent in onCreate; the user_* values other than
     * user_id are set only when getUserDetail's response parses.
     */
    String name, address, desc, rent, property_type, id, registry, map_link, builtup_area, sp_builtup_area, carpet_area, user_id, user_registry, user_name, user_email, user_mobile, user_image;
    TextView prop_name, prop_add, prop_desc, prop_rent, prop_type, text_built, text_carpet, text_sp_built, text_plot, users_name, users_no, users_email, img_count, remove_prop;
    ImageView prop_img, user_img, cancel_desc;
    LinearLayout lay_built, lay_carpet, lay_sp_built, lay_plot;
    /**
     * Stays null until the image response parses, and is rebuilt on each parse; the gallery click
     * handler reads whatever list is current when tapped.
     */
    ArrayList<String> ArrayProjectImagesList;

    /**
     * Reassigned every time the remove dialog is built, so checkAndRemove always reads the fields
     * of the most recently opened dialog.
     */
    EditText admin_username, admin_password;
    ProgressDialog progressDialog;
    String str_admin_username, str_admin_password;
    Button btn_check_remove;
    // One queue serves this screen's loads and removal checks; it stops when the screen is destroyed.
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_rent_detail);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Property Detail");

        prop_img = findViewById(R.id.prop_img);
        prop_name = findViewById(R.id.prop_name);
        prop_add = findViewById(R.id.prop_add);
        prop_desc = findViewById(R.id.prop_desc);
        prop_rent = findViewById(R.id.prop_rent);
        prop_type = findViewById(R.id.prop_type);
        text_built = findViewById(R.id.text_built);
        text_carpet = findViewById(R.id.text_carpet);
        text_sp_built = findViewById(R.id.text_sp_built);
        text_plot = findViewById(R.id.text_plot);
        lay_built = findViewById(R.id.lay_built);
        lay_carpet = findViewById(R.id.lay_carpet);
        lay_sp_built = findViewById(R.id.lay_sp_built);
        lay_plot = findViewById(R.id.lay_plot);
        user_img = findViewById(R.id.user_img);
        users_name = findViewById(R.id.user_name);
        users_no = findViewById(R.id.user_no);
        users_email = findViewById(R.id.user_email);
        img_count = findViewById(R.id.img_count);
        remove_prop = findViewById(R.id.remove_prop);

        // Each extra is read by key from the bundle; a key that is absent yields null, which the
        // area checks below would then call equals on.
        Intent intent = getIntent();
        if (intent != null){
            id = intent.getExtras().getString("id");
            registry = intent.getExtras().getString("reg");
            name = intent.getExtras().getString("name");
            desc = intent.getExtras().getString("desc");
            property_type = intent.getExtras().getString("type");
            rent = intent.getExtras().getString("rent");
            address = intent.getExtras().getString("address");
            map_link = intent.getExtras().getString("map_link");
            builtup_area = intent.getExtras().getString("builtup");
            sp_builtup_area = intent.getExtras().getString("sp_builtup");
            carpet_area = intent.getExtras().getString("carpet");
            user_id = intent.getExtras().getString("user_id");
        }

        prop_name.setText(name);
        prop_desc.setText(desc);
        prop_add.setText(address);
        // For example, rent "15000" is shown as "Rs. 15000 /-".
        prop_rent.setText("Rs. "+rent+" /-");
        prop_type.setText(property_type);

        // An empty area string hides that whole row; otherwise the unit is appended with no space,
        // so "1200" shows as "1200Sq. Ft.".
        if (builtup_area.equals("")){
            lay_built.setVisibility(View.GONE);
        } else {
            text_built.setText(builtup_area+ "Sq. Ft.");
        }
        if (sp_builtup_area.equals("")){
            lay_sp_built.setVisibility(View.GONE);
        } else {
            text_sp_built.setText(sp_builtup_area+ "Sq. Ft.");
        }
        if (carpet_area.equals("")){
            lay_carpet.setVisibility(View.GONE);
        } else {
            text_carpet.setText(carpet_area+ "Sq. Ft.");
        }

        // Opening the dialog builds a fresh Dialog each tap, and both buttons inside are wired
        // here against that instance.
        remove_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog_desc = new Dialog(PropertyRentDetailActivity.this);
                dialog_desc.setContentView(R.layout.dialog_property_rent_admin_check);

                admin_username = dialog_desc.findViewById(R.id.admin_username);
                admin_password = dialog_desc.findViewById(R.id.admin_password);
                btn_check_remove = dialog_desc.findViewById(R.id.btn_check_remove);
                cancel_desc = dialog_desc.findViewById(R.id.cancel_desc);

                btn_check_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Username is checked before password, so only the first empty field gets
                        // an error per tap; both values are trimmed, so blanks count as empty.
                        if (admin_username.getText().toString().trim().isEmpty()){
                            admin_username.setError("Please enter Username");
                        } else if (admin_password.getText().toString().trim().isEmpty()){
                            admin_password.setError("Please enter Password");
                        } else {
                            // The progress dialog must exist before checkAndRemove runs, because
                            // both of its response callbacks dismiss it; it cannot be cancelled,
                            // so the screen waits for the server or the timeout.
                            progressDialog = new ProgressDialog(PropertyRentDetailActivity.this);
                            progressDialog.setTitle("Checking & Removing");
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();

                            checkAndRemove();
                        }
                    }
                });

                cancel_desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_desc.dismiss();
                    }
                });

                dialog_desc.show();
            }
        });

        // Loads the listing's first picture by path convention, e.g. id "12" gives propertyImgUrl
        // + "12/1.jpeg"; caching is off, so each open fetches from the network, and a failed load
        // shows the default project drawable.
        Glide.with(getApplicationContext())
                .load(Urls.propertyImgUrl + id +"/"+"1.jpeg")
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .into(prop_img);

        // The queue is created after the views are bound and before the two loads that use it.
        requestQueue = Volley.newRequestQueue(this);
        getImages();
        getUserDetail();
    }

    /**
     * Posts the trimmed credentials with the listing id; the server's reply decides the outcome,
     * and the password is sent as the form parameter "password".
     */
    void checkAndRemove() {
        str_admin_username = admin_username.getText().toString().trim();
        str_admin_password = admin_password.getText().toString().trim();
        // Volley delivers these callbacks on the main thread, so they can touch views and start
        // activities directly.
        StringRequest request = new StringRequest(Request.Method.POST, Urls.checkAndRemoveProperty, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact body "1" counts as success; any other body, including whitespace
                // around it, shows the not-admin toast.
                if (response.equals("1")){
                    // A new listing screen is started and the already open one, reached through
                    // its static RentList field, is finished along with this screen, so the list
                    // shown next is a fresh instance.
                    Intent intent = new Intent(getApplicationContext(), PropertyOnRentListActivity.class);
                    startActivity(intent);
                    PropertyOnRentListActivity.RentList.finish();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "You are not Admin", Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts only close the progress dialog; no message is
                // shown and the admin dialog stays open for another try.
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                map.put("username", str_admin_username);
                map.put("password", str_admin_password);
                map.put("prop_id", id);
                return map;
            }
        };
        // Each attempt waits up to 20000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Requests the listing's image names and, on success, sets the image count badge and the tap
     * handler that opens the gallery.
     */
    void getImages(){
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Urls.getRentPropertyImages,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "pro_images" key or a non-JSON body throws JSONException,
                            // caught below, which leaves the badge and click handler unset.
                            JSONArray pro_img = jsonObject.getJSONArray("pro_images");
                            ArrayProjectImagesList = new ArrayList<String>();
                            for (int i=0; i<pro_img.length(); i++){
                                JSONObject jPro_Img = pro_img.getJSONObject(i);
                                String listimage = jPro_Img.getString("image");
                                ArrayProjectImagesList.add(listimage);
                            }
                            // With no images the badge is hidden and the main picture disabled;
                            // with three images the badge shows "3".
                            if (ArrayProjectImagesList.size() == 0){
                                img_count.setVisibility(View.GONE);
                                prop_img.setEnabled(false);
                            } else {
                                img_count.setVisibility(View.VISIBLE);
                                img_count.setText(String.valueOf(ArrayProjectImagesList.size()));
                            }

                            prop_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), PropertyGalleryActivity.class);
                                    // The list goes to the gallery as a Serializable extra under
                                    // "images_array".
                                    intent.putExtra("images_array", ArrayProjectImagesList);
                                    startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Load failures are ignored, so the badge and gallery handler remain as the
                    // layout left them.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                // Uses the "pro_id" key, while checkAndRemove sends the same id as "prop_id".
                map.put("pro_id", id);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the owner's contact using the user_id extra from the intent, then replaces user_id
     * with the value the server returns.
     */
    void getUserDetail(){
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Urls.getUserDetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray user_array = jsonObject.getJSONArray("users");
                            // Only the first entry of "users" is used; an empty array throws
                            // JSONException, which is caught and leaves the owner views unchanged.
                            JSONObject user = user_array.getJSONObject(0);
                            user_id = user.getString("id");
                            user_registry = user.getString("registry");
                            user_name = user.getString("name");
                            user_mobile = user.getString("mobile");
                            user_email = user.getString("email");
                            user_image = user.getString("image");

                            users_name.setText(user_name);
                            users_no.setText(user_mobile);
                            users_email.setText(user_email);
                            // The owner image is loaded straight from the returned string as a
                            // URL, with caching off and the human placeholder on failure.
                            Glide.with(getApplicationContext())
                                    .load(user_image)
                                    .error(R.drawable.human_bg)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .fitCenter()
                                    .into(user_img);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                // Read when Volley builds the request body, which happens after this call returns,
                // so it carries the intent's user_id at that time.
                map.put("id", user_id);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping happens after the superclass teardown; requests still waiting in the queue are
        // then not dispatched.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the home button is handled here; every other item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
