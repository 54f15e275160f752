/*
 * Shows the logged-in user's rental properties and opens the details of a tapped one. onCreate
 * wires the add button and the row taps, then getMyProperty posts the user id to
 * Urls.getMyPropertyOnRent. The reply's "rent" array is split field by field into twelve lists,
 * and the list view gets the name, address and id lists. A row tap reads the same position from
 * all twelve lists and forwards every value to MyPropertyDetailsActivity. The lists are set only
 * by a parsed reply, and the adapter is set after they are full, so a tap always finds complete
 * lists.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.MyAccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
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

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.SplashScreenActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/**
 * The logged-in user's own properties on rent. The parallel lists below are filled in one loop, so
 * index i in each is the same property.
 */
public class MyPropertyToRentActivity extends AppCompatActivity {

    /**
     * Static handle to the current instance, set on every create; AddMyPropertyToRentActivity
     * finishes it.
     */
    public static Activity myProp;

    ListView prop_list;
    TextView no_prop;
    ProgressBar progressBar;
    Button add_property;

    /**
     * All twelve are null until the first parsed reply, and each reply replaces every list object
     * rather than appending to it.
     */
    ArrayList<String> ArrayPropIdList, ArrayPropRegList, ArrayPropNameList, ArrayPropDescList, ArrayPropTypeList, ArrayPropRentList;
    ArrayList<String> ArrayPropAddressList, ArrayPropMapLinkList, ArrayPropBuiltUpAreaList, ArrayPropSpBuiltUpAreaList, ArrayPropCarpetAreaList, ArrayPropUserIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_property_to_rent);
        myProp = this;

        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home, which
        // only finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Property on Rent");

        prop_list = findViewById(R.id.prop_list);
        no_prop = findViewById(R.id.no_prop);
        progressBar = findViewById(R.id.progressBar);
        add_property = findViewById(R.id.add_property);

        add_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here and stays underneath the add screen, which is
                // how that screen can still reach it through myProp.
                startActivity(new Intent(getApplicationContext(), AddMyPropertyToRentActivity.class));
            }
        });

        prop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same extras AddMyPropertyToRentActivity sends; path "1" means the list is
                // still open behind the details screen.
                Intent intent = new Intent(getApplicationContext(), MyPropertyDetailsActivity.class);
                // The row position is used as the index into every list, so this relies on the
                // adapter showing its rows in the same order as the lists.
                intent.putExtra("id", ArrayPropIdList.get(position));
                intent.putExtra("registry", ArrayPropRegList.get(position));
                intent.putExtra("name", ArrayPropNameList.get(position));
                intent.putExtra("desc", ArrayPropDescList.get(position));
                intent.putExtra("prop_type", ArrayPropTypeList.get(position));
                intent.putExtra("rent", ArrayPropRentList.get(position));
                intent.putExtra("address", ArrayPropAddressList.get(position));
                intent.putExtra("map_link", ArrayPropMapLinkList.get(position));
                intent.putExtra("builtup_area", ArrayPropBuiltUpAreaList.get(position));
                intent.putExtra("sp_builtup_area", ArrayPropSpBuiltUpAreaList.get(position));
                intent.putExtra("carpet_area", ArrayPropCarpetAreaList.get(position));
                intent.putExtra("user_id", ArrayPropUserIdList.get(position));
                intent.putExtra("path", "1");
                startActivity(intent);
            }
        });

        // The fetch starts only after both listeners are set; the list stays empty until a reply
        // or an error arrives.
        getMyProperty();
    }

    void getMyProperty() {
        // A form POST whose body comes from getParams below; the reply is handled as a plain
        // string.
        StringRequest request = new StringRequest(Request.Method.POST, Urls.getMyPropertyOnRent, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before any parsing, so it disappears even when the reply cannot be
                // parsed.
                progressBar.setVisibility(View.GONE);
                // "0" is the empty answer: the message is shown, then parsing "0" as a JSON object
                // throws and is caught, so no adapter is set. A reply with an empty "rent" array
                // instead sets an empty adapter and does not show the message.
                if (response.equals("0")) {
                    no_prop.setVisibility(View.VISIBLE);
                }
                try {
                    // Any reply that is not an object holding a "rent" array throws here, before
                    // the old lists are replaced.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("rent");
                    ArrayPropIdList = new ArrayList<>();
                    ArrayPropRegList = new ArrayList<>();
                    ArrayPropNameList = new ArrayList<>();
                    ArrayPropDescList = new ArrayList<>();
                    ArrayPropTypeList = new ArrayList<>();
                    ArrayPropRentList = new ArrayList<>();
                    ArrayPropAddressList = new ArrayList<>();
                    ArrayPropMapLinkList = new ArrayList<>();
                    ArrayPropBuiltUpAreaList = new ArrayList<>();
                    ArrayPropSpBuiltUpAreaList = new ArrayList<>();
                    ArrayPropCarpetAreaList = new ArrayList<>();
                    ArrayPropUserIdList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject propObject = jsonArray.getJSONObject(i);
                        // getString throws if a key is missing, leaving the lists uneven. For
                        // example, if element 2 lacks "prop_carpet", the first ten lists hold 3
                        // entries, the carpet list holds 2 and the user-id list 2; the adapter is
                        // not set, so those lists are never read.
                        ArrayPropIdList.add(propObject.getString("id"));
                        ArrayPropRegList.add(propObject.getString("registry_no"));
                        ArrayPropNameList.add(propObject.getString("prop_name"));
                        ArrayPropDescList.add(propObject.getString("prop_desc"));
                        ArrayPropTypeList.add(propObject.getString("prop_type"));
                        ArrayPropRentList.add(propObject.getString("prop_rent"));
                        ArrayPropAddressList.add(propObject.getString("prop_address"));
                        ArrayPropMapLinkList.add(propObject.getString("prop_map_link"));
                        ArrayPropBuiltUpAreaList.add(propObject.getString("prop_builtup_area"));
                        ArrayPropSpBuiltUpAreaList.add(propObject.getString("prop_sp_builtup_area"));
                        ArrayPropCarpetAreaList.add(propObject.getString("prop_carpet"));
                        ArrayPropUserIdList.add(propObject.getString("prop_user_id"));
                    }
                    // Set after the loop, so a row can only be tapped once every list holds an
                    // entry for it.
                    prop_list.setAdapter(new LazyAdapterPropertyList(MyPropertyToRentActivity.this, ArrayPropNameList, ArrayPropAddressList, ArrayPropIdList));
                } catch (JSONException e) {
                    // A parse failure is only printed; the screen then shows neither rows nor the
                    // empty message, unless the reply was "0".
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the progress bar is hidden; no message is shown and
                // nothing retries beyond the retry policy.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so the static id is read at send
                // time, not when the request is created.
                params.put("user_id", SplashScreenActivity.id);
                return params;
            }
        };
        // 20 s first timeout, one retry by default, with a backoff multiplier of 1, so the retry
        // waits 20000 + 20000 × 1 = 40000 ms. An unanswered request fails after about 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call creates a new request queue with its own dispatcher threads.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to whatever screen is beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
