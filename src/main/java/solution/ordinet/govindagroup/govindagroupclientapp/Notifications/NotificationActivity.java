/*
 * Fetches the notification list, shows it, and records how many rows were seen. onCreate calls
 * getNotifications, which posts to Urls.getNotifications and turns the "notifications" array into
 * title/message/date maps for a SimpleAdapter. After a successful parse, the row count is written
 * into the Noti table. Back, from the system or from the up arrow, starts a new MainActivity and
 * finishes this screen.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Notifications;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/**
 * Lists the notifications and stores how many were seen in the Noti table, which MainActivity's
 * badge compares with the server's count.
 */
public class NotificationActivity extends AppCompatActivity {

    ListView noti_list;
    TextView no_noti;
    ProgressBar progressBar;
    SQLiteDatabase db;
    ArrayList<Map<String, String>> ArrayNotiList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");

        noti_list = findViewById(R.id.noti_list);
        no_noti = findViewById(R.id.no_noti);
        progressBar = findViewById(R.id.progressBar);

        getNotifications();
    }

    void getNotifications() {
        // No getParams override, so the POST carries no form fields.
        StringRequest request = new StringRequest(Request.Method.POST, Urls.getNotifications, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // "0" shows the empty message; the parse below then throws, so the stored count is
                // left as it was.
                if (response.equals("0")) {
                    no_noti.setVisibility(View.VISIBLE);
                }
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("notifications");
                    // A new list on each reply, so rows never pile up across calls.
                    ArrayNotiList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject noti = jsonArray.getJSONObject(i);
                        Map<String, String> row = new HashMap<>();
                        row.put("title", noti.getString("title"));
                        row.put("message", noti.getString("message"));
                        row.put("date", noti.getString("date"));
                        ArrayNotiList.add(row);
                    }
                    // The keys and the view ids are paired by position: title goes to noti_title,
                    // message to noti_message and date to noti_date.
                    noti_list.setAdapter(new SimpleAdapter(NotificationActivity.this, ArrayNotiList, R.layout.notification_listitem,
                            new String[]{"title", "message", "date"}, new int[]{R.id.noti_title, R.id.noti_message, R.id.noti_date}));

                    // The count seen here clears MainActivity's badge.
                    db = openOrCreateDatabase("govindaclient", MODE_PRIVATE, null);
                    // With no WHERE clause every row of Noti takes the count, and with no row
                    // nothing is stored. Three notifications store "3", which is what hides
                    // MainActivity's badge when the server also counts 3.
                    db.execSQL("UPDATE Noti SET count = ?", new Object[]{String.valueOf(ArrayNotiList.size())});
                } catch (JSONException e) {
                    // On a parse failure the count stays untouched, so the badge keeps showing.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only hides the progress bar; the list and the stored count stay as they were.
                progressBar.setVisibility(View.GONE);
            }
        });
        // Same 20 s timeout with one retry as the other list screens.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onBackPressed() {
        // MainActivity finishes when it opens this screen (HomeTest checks this), so back must
        // start a fresh one. That fresh screen compares the count stored above against the
        // server's count.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed so that both ways back reach the same fresh
            // home screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
