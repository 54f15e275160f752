/*
 * Shows the logged-in user's profile from static fields that the splash screen filled, then
 * requests two lists from the server at once: payments and documents, each posted with the user
 * id. Each reply is parsed into parallel ArrayLists, one per column, which are handed to a new
 * list adapter; the lists are rebuilt from scratch on every reply. A reply of "0" reveals the
 * matching empty-state text. The My Property button opens the user's rental properties.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.MyAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import solution.ordinet.govindagroup.govindagroupclientapp.SplashScreenActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/**
 * The logged-in user's details, payments and documents, and the way to their properties on rent.
 */
public class MyAccountActivity extends AppCompatActivity {

    ImageView user_img;
    TextView user_name, user_no, user_email, no_payment, no_document;
    ListView payment_list, document_list;
    Button my_property;

    /**
     * Parallel columns for the payment list: index i of each list is one payment, in the server's
     * order.
     */
    ArrayList<String> ArrayPayTitleList, ArrayPayDescList, ArrayPayAmountList, ArrayPayDateList;
    /**
     * The same scheme for documents, with three columns.
     */
    ArrayList<String> ArrayDocTitleList, ArrayDocDescList, ArrayDocDateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Account");

        user_img = findViewById(R.id.user_img);
        user_name = findViewById(R.id.user_name);
        user_no = findViewById(R.id.user_no);
        user_email = findViewById(R.id.user_email);
        no_payment = findViewById(R.id.no_payment);
        no_document = findViewById(R.id.no_document);
        payment_list = findViewById(R.id.payment_list);
        document_list = findViewById(R.id.document_list);
        my_property = findViewById(R.id.my_property);

        // Profile values come from SplashScreenActivity's statics, not from a request here, so
        // they show whatever was loaded at startup.
        user_name.setText(SplashScreenActivity.name);
        user_no.setText(SplashScreenActivity.mobile);
        user_email.setText(SplashScreenActivity.email);
        // Caching is off so a new profile picture shows at once; a missing or failed image falls
        // back to human_bg.
        Glide.with(getApplicationContext())
                .load(SplashScreenActivity.image)
                .error(R.drawable.human_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .into(user_img);

        my_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MyPropertyToRentActivity.class));
            }
        });

        // Both requests are queued together and may reply in either order; each reply touches only
        // its own lists, list view and empty-state text.
        getPayments();
        getDocuments();
    }

    void getPayments() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.getMyPayments, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The server sends the plain text "0" when there are no payments. The parse below
                // then throws JSONException, which is caught and logged, so only the empty-state
                // text shows.
                if (response.equals("0")) {
                    no_payment.setVisibility(View.VISIBLE);
                }
                try {
                    // Expects an object with a "payments" array whose items each carry title,
                    // desc, amount and date strings; a missing key aborts the whole parse and no
                    // adapter is set.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("payments");
                    ArrayPayTitleList = new ArrayList<>();
                    ArrayPayDescList = new ArrayList<>();
                    ArrayPayAmountList = new ArrayList<>();
                    ArrayPayDateList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject payment = jsonArray.getJSONObject(i);
                        ArrayPayTitleList.add(payment.getString("title"));
                        ArrayPayDescList.add(payment.getString("desc"));
                        ArrayPayAmountList.add(payment.getString("amount"));
                        ArrayPayDateList.add(payment.getString("date"));
                    }
                    // A new adapter replaces any earlier one, so a repeated reply never adds rows
                    // twice.
                    payment_list.setAdapter(new LazyAdapterPaymentList(MyAccountActivity.this, ArrayPayTitleList, ArrayPayDescList, ArrayPayAmountList, ArrayPayDateList));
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
                // The user id comes from the splash screen's static id, so a user must already be
                // logged in.
                params.put("id", SplashScreenActivity.id);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    void getDocuments() {
        StringRequest request = new StringRequest(Request.Method.POST, Urls.getMyDocuments, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // "0" means the user has no documents; as with payments, the JSON parse that
                // follows fails and is logged, leaving only the empty-state text.
                if (response.equals("0")) {
                    no_document.setVisibility(View.VISIBLE);
                }
                try {
                    // Expects a "documents" array whose items carry title, desc and upload_date;
                    // the date key differs from the payments' "date".
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("documents");
                    ArrayDocTitleList = new ArrayList<>();
                    ArrayDocDescList = new ArrayList<>();
                    ArrayDocDateList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject document = jsonArray.getJSONObject(i);
                        ArrayDocTitleList.add(document.getString("title"));
                        ArrayDocDescList.add(document.getString("desc"));
                        ArrayDocDateList.add(document.getString("upload_date"));
                    }
                    // The three lists are passed in title, description, date order, and a new
                    // adapter replaces any earlier one.
                    document_list.setAdapter(new LazyAdapterDocumentList(MyAccountActivity.this, ArrayDocTitleList, ArrayDocDescList, ArrayDocDateList));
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
                params.put("id", SplashScreenActivity.id);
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
