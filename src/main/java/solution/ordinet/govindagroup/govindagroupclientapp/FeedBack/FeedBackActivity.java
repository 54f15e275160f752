/*
 * Collects a star rating and a written comment and posts them, with the logged-in user's id, to
 * the feedback endpoint. The button's click handler checks the text, copies both values into the
 * rating and feedback fields, then calls sendFeedback. Its getParams reads those fields when
 * Volley builds the request body, so they must be set before the request is queued. A reply of "1"
 * closes the screen; any other reply shows an error toast and keeps the form open for another try.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.FeedBack;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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
 * Sends the logged-in user's star rating and feedback text.
 */
public class FeedBackActivity extends AppCompatActivity {

    RatingBar rating_bar;
    EditText input_feedback;
    Button submit_feedback;
    /**
     * Filled by the click handler just before sendFeedback, and read by getParams, so they always
     * hold the last submitted values.
     */
    String rating, feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback");

        rating_bar = findViewById(R.id.rating_bar);
        input_feedback = findViewById(R.id.input_feedback);
        submit_feedback = findViewById(R.id.submit_feedback);

        submit_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is required; the rating bar is not checked, so a zero-star rating
                // is sent as "0".
                if (input_feedback.getText().toString().trim().isEmpty()) {
                    input_feedback.setError("Please write your Feedback");
                } else {
                    // The int cast drops fractional stars, so 3.5 stars is sent as "3".
                    rating = String.valueOf((int) rating_bar.getRating());
                    // The trimmed text is stored rather than read again later, because getParams
                    // runs after this handler returns.
                    feedback = input_feedback.getText().toString().trim();
                    sendFeedback();
                }
            }
        });
    }

    void sendFeedback() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.sendFeedback, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Thank you for your feedback", Toast.LENGTH_LONG).show();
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
                params.put("id", SplashScreenActivity.id);
                params.put("rating", rating);
                params.put("feedback", feedback);
                return params;
            }
        };
        // 20-second timeout and zero retries, so Volley makes one attempt and never posts the same
        // feedback twice on its own.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow finishes this screen instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
