/*
 * Shows a splash screen, makes sure the local database holds a notification counter row, then
 * after a fixed delay decides where the user stands. It reads a saved id from the Users table.
 * With none, it opens MainActivity at once with id "0"; with one, it posts that id to the
 * user-detail endpoint. Whichever way the server answers or fails, the activity opens MainActivity
 * and finishes, leaving any user data it got in the public static fields.
 */
package solution.ordinet.govindagroup.govindagroupclientapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;

public class SplashScreenActivity extends AppCompatActivity {
    ImageView logo;
    ProgressBar progressBar;
    SQLiteDatabase db;
    String initCount = "0";
    /**
     * Static, so these values outlive this activity; "0" stands for no saved user and is written
     * back whenever none is found, while the other fields stay null until a reply is parsed.
     */
    public static String id= "0", registry, name, mobile, email, image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        logo = findViewById(R.id.logo);
        progressBar = findViewById(R.id.progressBar);
        getSupportActionBar().hide();
        db = openOrCreateDatabase("govindaclient", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS Noti(count VARCHAR);");
        // Seed the notification counter row on first launch
        Cursor countCursor = db.rawQuery("SELECT * FROM Noti", null);
        // Inserting only into an empty table keeps the counter at one row across launches; the
        // seed value is initCount, "0".
        if(countCursor.getCount() == 0){
            db.execSQL("INSERT INTO Noti VALUES('" + initCount + "');");
        }
        countCursor.close();

        // The user check runs 3500 ms after onCreate, on the main thread through the Handler.
        int SPLASH_TIME_OUT = 3500;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                db.close();
                db = openOrCreateDatabase("govindaclient", MODE_PRIVATE, null);
                // Creating the table first lets a fresh install read zero rows here instead of
                // failing on a missing table.
                db.execSQL("CREATE TABLE IF NOT EXISTS Users(id VARCHAR);");
                Cursor cursor = db.rawQuery("SELECT * FROM Users", null);
                if (cursor.getCount() != 0) {
                    // With several rows, the last one read becomes the id.
                    while (cursor.moveToNext()) {
                        id = cursor.getString(0);
                    }
                    cursor.close();
                    // The database is left open because the response handler may still drop the
                    // Users table.
                    getUserDetails();
                } else {
                    cursor.close();
                    id= "0";
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * All three outcomes, a "0" reply, a parsed user or any failure, end by opening MainActivity
     * and finishing this activity.
     */
    void getUserDetails(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.userDetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A body of exactly "0" means the server knows no user with this id; dropping
                // Users makes the next launch take the no-user path.
                if(s.equals("0")){
                    db.execSQL("DROP TABLE IF EXISTS Users");
                    id= "0";
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("users");
                    // Only the first user in the array is read; a missing key throws and lands in
                    // the catch below, which goes on to the home screen with the saved id.
                    JSONObject userDetails = jsonArray.getJSONObject(0);
                    id = userDetails.getString("id");
                    registry = userDetails.getString("registry");
                    name = userDetails.getString("name");
                    mobile = userDetails.getString("mobile");
                    email = userDetails.getString("email");
                    image = userDetails.getString("image");
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the app goes on to the home screen with the saved id.
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String, String>();
                // The saved id is the only form field sent.
                data.put("id", id);
                return data;
            }
        };
        // Each attempt waits up to 20000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is built on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(SplashScreenActivity.this);
        requestQueue.add(stringRequest);
    }
}
