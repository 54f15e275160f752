/*
 * Logs a user in through three server calls in a fixed order. getIdFromNumber maps the typed
 * mobile number to a user id, sendOTP asks the server to send a code for that id and number, and
 * verifyOTP checks the typed code against that id. Each step stores its input in a field (mobile,
 * userId, otp) that a later request's getParams reads, so verification needs an id found earlier.
 * On success the id replaces whatever is in the local Users table, the home screen and this screen
 * close, and the splash screen starts again.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.LoginVerification;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.SplashScreenActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/**
 * Login by mobile number and OTP. A verified id is saved as the one row of the Users table, and
 * the app restarts from the splash screen, which loads that user.
 */
public class LoginActivity extends AppCompatActivity {

    EditText input_mobile, input_otp;
    Button send_otp, verify_otp;
    LinearLayout lay_otp;
    /**
     * Shared across the three requests: mobile is set by the send button, userId by the lookup
     * reply, and otp by the verify button.
     */
    String mobile, userId, otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Login");

        input_mobile = findViewById(R.id.input_mobile);
        input_otp = findViewById(R.id.input_otp);
        send_otp = findViewById(R.id.send_otp);
        verify_otp = findViewById(R.id.verify_otp);
        lay_otp = findViewById(R.id.lay_otp);

        send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts exactly ten digits after trimming; "98765 4321" or an 11-digit number is
                // rejected before any request is made.
                if (!input_mobile.getText().toString().trim().matches("[0-9]{10}")) {
                    input_mobile.setError("Please Enter valid Mobile Number");
                } else {
                    mobile = input_mobile.getText().toString().trim();
                    // Sending an OTP starts with the id lookup; sendOTP is called only from that
                    // lookup's reply.
                    getIdFromNumber();
                }
            }
        });

        verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input_otp.getText().toString().trim().isEmpty()) {
                    input_otp.setError("Please Enter OTP");
                } else {
                    otp = input_otp.getText().toString().trim();
                    verifyOTP();
                }
            }
        });
    }

    void getIdFromNumber() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.getIdFromNumber, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The server answers "0" for an unregistered number. Any other reply is stored as
                // the user id, and an OTP is requested right away.
                if (response.equals("0")) {
                    Toast.makeText(getApplicationContext(), "This number is not registered", Toast.LENGTH_LONG).show();
                } else {
                    userId = response;
                    sendOTP();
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
                params.put("mobile", mobile);
                return params;
            }
        };
        // 20-second timeout with Volley's default retry count, unlike the single-attempt posts in
        // the feedback and enquiry screens.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    void sendOTP() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.sendOTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    // The OTP input section is revealed only after the server confirms with "1".
                    lay_otp.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "OTP Sent", Toast.LENGTH_LONG).show();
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
                // Sends both the id from the lookup and the number, so this must follow a
                // successful getIdFromNumber.
                params.put("id", userId);
                params.put("mobile", mobile);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    void verifyOTP() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.VerifyOTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    // The splash screen reads this table to log the user in.
                    SQLiteDatabase db = openOrCreateDatabase("govindaclient", MODE_PRIVATE, null);
                    // The table is created on first login. Deleting before inserting keeps a
                    // single row, so a new login replaces the stored user instead of adding a
                    // second one.
                    db.execSQL("CREATE TABLE IF NOT EXISTS Users(id VARCHAR);");
                    db.execSQL("DELETE FROM Users");
                    // The id is bound as a parameter, so it is stored as given, with no SQL built
                    // from it.
                    db.execSQL("INSERT INTO Users VALUES(?)", new Object[]{userId});
                    // Requires MainActivity.main to be set, which means the home screen must
                    // exist. It is closed so that the restart from the splash screen leaves no
                    // older home screen behind.
                    MainActivity.main.finish();
                    startActivity(new Intent(getApplicationContext(), SplashScreenActivity.class));
                    finish();
                } else {
                    // A wrong code leaves userId untouched, so the user can retype the code and
                    // verify again without requesting a new OTP.
                    Toast.makeText(getApplicationContext(), "Invalid OTP", Toast.LENGTH_LONG).show();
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
                params.put("id", userId);
                params.put("otp", otp);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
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
