/*
 * Sends a user's enquiry about one project: the typed name, mobile number and message, plus the
 * project id from the starting intent and the logged-in user's id. onCreate reads the "pro_id"
 * extra before any click is possible. The click handler checks the three fields in order and
 * stores them, and sendEnquiry's getParams reads those stored fields when the request body is
 * built. A reply of "1" closes the screen; anything else leaves the form filled for another try.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.SplashScreenActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/**
 * Sends an enquiry about the project whose id comes in the "pro_id" extra.
 */
public class EnquiryActivity extends AppCompatActivity {

    EditText input_name, input_mobile, input_message;
    Button send_enquiry;
    /**
     * proId is set once in onCreate; the other three are overwritten on every submit that passes
     * the checks.
     */
    String proId, name, mobile, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Enquiry");

        input_name = findViewById(R.id.input_name);
        input_mobile = findViewById(R.id.input_mobile);
        input_message = findViewById(R.id.input_message);
        send_enquiry = findViewById(R.id.send_enquiry);

        // Throws if the activity is started without extras, so callers must pass a "pro_id"
        // string.
        proId = getIntent().getExtras().getString("pro_id");

        send_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first empty field, so one error shows
                // per tap; with name and message both empty, only the name error appears.
                if (input_name.getText().toString().trim().isEmpty()) {
                    input_name.setError("Please Enter Name");
                } else if (input_mobile.getText().toString().trim().isEmpty()) {
                    input_mobile.setError("Please Enter Mobile");
                } else if (input_message.getText().toString().trim().isEmpty()) {
                    input_message.setError("Please Enter Message");
                } else {
                    // Trimmed copies go into fields because getParams reads them later, when
                    // Volley builds the body.
                    name = input_name.getText().toString().trim();
                    mobile = input_mobile.getText().toString().trim();
                    message = input_message.getText().toString().trim();
                    sendEnquiry();
                }
            }
        });
    }

    void sendEnquiry() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.sendEnquriry, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Enquiry Sent", Toast.LENGTH_LONG).show();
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
                // Keys must match the server's POST names. pro_id comes from the intent and
                // user_id from the splash screen's static id.
                params.put("pro_id", proId);
                params.put("user_id", SplashScreenActivity.id);
                params.put("name", name);
                params.put("mobile", mobile);
                params.put("message", message);
                return params;
            }
        };
        // One attempt within 20 seconds and no retry, so Volley never submits the same enquiry
        // twice on its own.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen and returns to the activity that started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
