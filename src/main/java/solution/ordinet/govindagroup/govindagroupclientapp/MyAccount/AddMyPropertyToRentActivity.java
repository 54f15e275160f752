/*
 * Collects the details of a property to put up for rent, checks them, asks the user to confirm,
 * then POSTs them with Volley and opens the property details screen on success. onCreate wires the
 * views, live length counters and the post button. A click validates the fields in order and
 * copies trimmed values into the String fields. Confirming shows a progress dialog and calls
 * addPropertyOnRent, whose getParams and success handler read those same fields. The progress
 * dialog is created before the request is queued, and both response callbacks dismiss it.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.MyAccount;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.SplashScreenActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

public class AddMyPropertyToRentActivity extends AppCompatActivity {
    /**
     * Created anew on each "Yes" confirmation, just before addPropertyOnRent runs, so both
     * callbacks can dismiss it without a null check.
     */
    ProgressDialog progressDialog;
    TextView count_prop_name, count_prop_desc;
    EditText input_prop_name, input_prop_desc, input_city, input_address, input_google_link, input_sp_built_up, input_built_up, input_carpet, input_rent;
    Spinner spinner_prop_type;
    Button post_property;

    /**
     * Trimmed snapshot of the form, taken only once validation passes. Both the request parameters
     * and the success Intent read these fields, so later edits to the inputs do not change an
     * upload already confirmed.
     */
    String prop_name, prop_desc, prop_address, str_google_link, prop_type, prop_sp_builtup, prop_builtup, prop_carpet, prop_rent;

    ArrayAdapter<String> typeAdapter;
    // One queue serves this form's uploads; it stops when the form is destroyed.
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_property_to_rent);
        requestQueue = Volley.newRequestQueue(this);

        input_prop_name = findViewById(R.id.input_prop_name);
        input_prop_desc = findViewById(R.id.input_prop_desc);
        input_city = findViewById(R.id.input_city);
        input_address = findViewById(R.id.input_address);
        input_google_link = findViewById(R.id.input_google_link);
        input_sp_built_up = findViewById(R.id.input_sp_built_up);
        input_built_up = findViewById(R.id.input_built_up);
        input_carpet = findViewById(R.id.input_carpet);
        input_rent = findViewById(R.id.input_rent);

        count_prop_name = findViewById(R.id.count_prop_name);
        count_prop_desc = findViewById(R.id.count_prop_desc);
        spinner_prop_type = findViewById(R.id.spinner_prop_type);

        post_property = findViewById(R.id.post_property);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Property on rent");

        // The spinner lists the resource array as is. The click handler rejects the entry "Select
        // Property Type", so that entry counts as no choice.
        typeAdapter = new ArrayAdapter<String>(AddMyPropertyToRentActivity.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.prop_type_value_array));
        spinner_prop_type.setAdapter(typeAdapter);

        input_prop_name.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The counter shows the raw length, spaces included, and turns red past 100 and
                // green otherwise. It never stops typing; the limit is enforced only on click,
                // against trimmed text. For example, "  abc  " shows 7/100 but is checked as
                // length 3.
                if (input_prop_name.length() > 100) {
                    count_prop_name.setTextColor(Color.parseColor("#F0000B"));
                    count_prop_name.setText(input_prop_name.length() + "/100");
                } else {
                    count_prop_name.setTextColor(Color.parseColor("#12BD00"));
                    count_prop_name.setText(input_prop_name.length() + "/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        input_prop_desc.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same live counter for the description, with a limit of 500 characters, enforced
                // on click against the trimmed text.
                if (input_prop_desc.length() > 500) {
                    count_prop_desc.setTextColor(Color.parseColor("#F0000B"));
                    count_prop_desc.setText(input_prop_desc.length() + "/500");
                } else {
                    count_prop_desc.setTextColor(Color.parseColor("#12BD00"));
                    count_prop_desc.setText(input_prop_desc.length() + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        post_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure, so only one field
                // shows an error per click. The name fails if it is empty after trimming or longer
                // than 100 characters.
                if (input_prop_name.getText().toString().trim().isEmpty() || input_prop_name.getText().toString().trim().length() > 100) {
                    input_prop_name.setError("Please give valid Property Name");
                } else if (input_prop_desc.getText().toString().trim().isEmpty() || input_prop_desc.getText().toString().trim().length() > 500) {
                    input_prop_desc.setError("Please give valid Property Description");
                } else if (spinner_prop_type.getSelectedItem().toString().equals("Select Property Type")) {
                    Toast.makeText(getApplicationContext(), "Please select your Property Type", Toast.LENGTH_SHORT).show();
                } else if (input_city.getText().toString().trim().isEmpty()) {
                    input_city.setError("Please Enter City");
                } else if (input_address.getText().toString().trim().isEmpty()) {
                    input_address.setError("Please Enter Address");
                } else if (input_rent.getText().toString().trim().isEmpty()) {
                    input_rent.setError("Please Enter Rent");
                } else {
                    // Reached only when name, description, type, city, address and rent are all
                    // valid. The map link and the three area fields are optional and may be empty
                    // strings.
                    prop_name = input_prop_name.getText().toString().trim();
                    prop_desc = input_prop_desc.getText().toString().trim();
                    prop_type = spinner_prop_type.getSelectedItem().toString();
                    // Address and city are joined into one string. For example, "12 Park Road" and
                    // "Pune" become "12 Park Road, Pune". The details screen receives only this
                    // combined value.
                    prop_address = input_address.getText().toString().trim() + ", " + input_city.getText().toString().trim();
                    str_google_link = input_google_link.getText().toString().trim();
                    prop_sp_builtup = input_sp_built_up.getText().toString().trim();
                    prop_builtup = input_built_up.getText().toString().trim();
                    prop_carpet = input_carpet.getText().toString().trim();
                    prop_rent =  input_rent.getText().toString().trim();

                    // Nothing is sent until the user presses "Yes". "No" only closes the dialog
                    // and leaves the form as it is.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddMyPropertyToRentActivity.this);
                    builder.setMessage("Are you sure to upload this property? You cannot edit property after upload.");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog = new ProgressDialog(AddMyPropertyToRentActivity.this);
                            progressDialog.setTitle("Uploading");
                            // Back presses and outside touches cannot close the dialog, so the
                            // form cannot be submitted again while this request is pending.
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            addPropertyOnRent();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    void addPropertyOnRent() {
        // The POST body comes from getParams below, which reads the snapshot fields when Volley
        // builds the request.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.uploadPropertyOnRent, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body of exactly "0" is treated as failure. Any other body, an empty one
                // included, is taken as the new property's id and passed as the "id" extra.
                if (response.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Error Occured", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } else {
                    Intent intent = new Intent(getApplicationContext(), MyPropertyDetailsActivity.class);
                    intent.putExtra("id", response);
                    // The details screen gets the same values that were uploaded, plus the user id
                    // and registry read from SplashScreenActivity's static fields.
                    intent.putExtra("registry", SplashScreenActivity.registry);
                    intent.putExtra("name", prop_name);
                    intent.putExtra("desc", prop_desc);
                    intent.putExtra("prop_type", prop_type);
                    intent.putExtra("rent", prop_rent);
                    intent.putExtra("address", prop_address);
                    intent.putExtra("map_link", str_google_link);
                    intent.putExtra("builtup_area", prop_builtup);
                    intent.putExtra("sp_builtup_area", prop_sp_builtup);
                    intent.putExtra("carpet_area", prop_carpet);
                    intent.putExtra("user_id", SplashScreenActivity.id);
                    intent.putExtra("path", "0");
                    startActivity(intent);
                    // Closes this form and also the list screen through its static myProp
                    // reference, so going back from the details screen returns to neither. If
                    // myProp is null here, this line throws before the dialog is dismissed.
                    finish();
                    MyPropertyToRentActivity.myProp.finish();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes with a message. The form keeps its input,
                // so the user can confirm again.
                Toast.makeText(getApplicationContext(), "Error Occured", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The parameter keys differ from some Intent extra keys: "type" against
                // "prop_type", "builtup" against "builtup_area", and so on. Keep each set matched
                // to its own receiver.
                Map<String, String> params = new HashMap<>();
                params.put("registry", SplashScreenActivity.registry);
                params.put("name", prop_name);
                params.put("desc", prop_desc);
                params.put("type", prop_type);
                params.put("address", prop_address);
                params.put("sp_builtup", prop_sp_builtup);
                params.put("builtup", prop_builtup);
                params.put("carpet", prop_carpet);
                params.put("rent", prop_rent);
                params.put("map_link", str_google_link);
                params.put("user_id", SplashScreenActivity.id);
                return params;
            }
        };
        // The one attempt waits 20000 ms. It is not retried, so a slow POST is sent only once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so any request still queued when the screen
        // closes is not processed and its callbacks do not run.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate simply finishes the form and discards its input.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
