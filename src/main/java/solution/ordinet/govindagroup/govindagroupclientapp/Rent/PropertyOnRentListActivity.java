/*
 * Loads rental properties from the server in pages of ten and lists them. A timer calls
 * getProperty every two seconds. Each reply's "rent" array is appended to twelve parallel lists,
 * the first parsed reply creates the adapter, and later replies only refresh it. Polling ends when
 * the server answers "0", or when the screen stops, is destroyed, or is left with back or up.
 * Tapping a row sends all twelve fields of that index to the detail screen.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Rent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

public class PropertyOnRentListActivity extends AppCompatActivity {

    /**
     * Null until the first reply parses, since only that reply creates it.
     */
    LazyAdapterRentPropList adapter;

    ListView prop_list;
    ProgressBar progressBar;
    TextView no_prop;
    View footer;
    Timer timer;
    RequestQueue requestQueue;
    /** True from a request's send until its reply or error, so that no tick sends the same start again. */
    volatile boolean loading;

    //  For Main Property
    ArrayList<String> ArrayPropIdList = new ArrayList<>();
    /**
     * Every parsed item appends one entry to each of the twelve lists, so index i names the same
     * property in all of them. The adapter shares six of these lists by reference.
     */
    ArrayList<String> ArrayPropRegList = new ArrayList<>();
    ArrayList<String> ArrayPropNameList = new ArrayList<>();
    ArrayList<String> ArrayPropDescList = new ArrayList<>();
    ArrayList<String> ArrayPropTypeList = new ArrayList<>();
    ArrayList<String> ArrayPropRentList = new ArrayList<>();
    ArrayList<String> ArrayPropAddressList = new ArrayList<>();
    ArrayList<String> ArrayPropMapLinkList = new ArrayList<>();
    ArrayList<String> ArrayPropBuiltUpAreaList = new ArrayList<>();
    ArrayList<String> ArrayPropSpBuiltUpAreaList = new ArrayList<>();
    ArrayList<String> ArrayPropCarpetAreaList = new ArrayList<>();
    ArrayList<String> ArrayPropUserIdList = new ArrayList<>();

    /**
     * pageCount counts replies that parsed. count is the number of properties loaded so far and is
     * sent as the next "start"; after two full pages it is 20, so the next request asks for items
     * 20 onward.
     */
    int pageCount = 0, count;

    /**
     * Static field holding the most recent instance, set in onCreate and never cleared in this
     * class.
     */
    public static Activity RentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_on_rent_list);

        RentList = this;
        prop_list = findViewById(R.id.prop_list);
        progressBar = findViewById(R.id.progressBar);
        no_prop = findViewById(R.id.no_prop);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Properties For Rent");

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Footer row shown under the list until the server reports no more items. It is not a
        // property, so it takes no taps.
        footer = inflater.inflate(R.layout.next, null, false);

        // Passing false makes the footer unselectable. With no header views, list positions equal
        // the list indices used in the click handler.
        prop_list.addFooterView(footer, null, false);

        // One queue serves every poll of this screen; it stops when the screen is destroyed.
        requestQueue = Volley.newRequestQueue(PropertyOnRentListActivity.this);

//      Activity Action to handle List
        timer = new Timer();
        // Runs at once and then every 2000 ms on the timer's thread. Each run sends one request
        // using the current count, unless the last one is still unanswered, and Volley delivers
        // the reply on the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                //task to run goes here
                if (!loading) {
                    getProperty();
                }
            }
        }, 0, 2000);


        prop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getApplicationContext(), PropertyRentDetailActivity.class);
                // The position indexes all twelve lists directly, which is valid because the
                // footer takes no taps.
                intent.putExtra("id", ArrayPropIdList.get(position));
                intent.putExtra("reg", ArrayPropRegList.get(position));
                intent.putExtra("name", ArrayPropNameList.get(position));
                intent.putExtra("desc", ArrayPropDescList.get(position));
                intent.putExtra("type", ArrayPropTypeList.get(position));
                intent.putExtra("rent", ArrayPropRentList.get(position));
                intent.putExtra("address", ArrayPropAddressList.get(position));
                intent.putExtra("map_link", ArrayPropMapLinkList.get(position));
                intent.putExtra("builtup", ArrayPropBuiltUpAreaList.get(position));
                intent.putExtra("sp_builtup", ArrayPropSpBuiltUpAreaList.get(position));
                intent.putExtra("carpet", ArrayPropCarpetAreaList.get(position));
                intent.putExtra("user_id", ArrayPropUserIdList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancelled Timer cannot be scheduled again, and only onCreate creates one, so polling
        // does not resume when the screen comes back.
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // Stops the queue created in onCreate; the timer is cancelled first so no tick queues
        // another request.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Cancelling is harmless if the timer is already cancelled; here it is only done once at
        // least one reply has parsed.
        if (pageCount != 0) {
            timer.cancel();
        }
        super.onBackPressed();
    }

    void getProperty() {
        // This runs on the timer thread; the flag is set before queueing so ticks that fire while
        // the request is pending skip the call.
        loading = true;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.getPropertyOnRents,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading = false;

                        // "0" means nothing more to load, so polling stops and the footer goes.
                        // new JSONObject("0") then throws, so the catch hides the progress bar and
                        // pageCount is left unchanged.
                        if (response.equals("0")) {
                            timer.cancel();
                            prop_list.removeFooterView(footer);
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "rent" key throws JSONException, which goes to the catch
                            // below.
                            JSONArray jsonArray = jsonObject.getJSONArray("rent");

                            String id, registry_no, prop_name, prop_desc, prop_type, prop_rent, prop_address, prop_map_link, prop_builtup_area, prop_sp_builtup_area, prop_carpet, prop_user_id;

//                          Getting Property
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each item must hold all twelve keys, because getString throws
                                // JSONException on a missing key.
                                JSONObject propObject = jsonArray.getJSONObject(i);

//                              Add Properties to ArrayList
                                id = propObject.getString("id");
                                ArrayPropIdList.add(id);

                                registry_no = propObject.getString("registry_no");
                                ArrayPropRegList.add(registry_no);

                                prop_name = propObject.getString("prop_name");
                                ArrayPropNameList.add(prop_name);

                                prop_desc = propObject.getString("prop_desc");
                                ArrayPropDescList.add(prop_desc);

                                prop_type = propObject.getString("prop_type");
                                ArrayPropTypeList.add(prop_type);

                                prop_rent = propObject.getString("prop_rent");
                                ArrayPropRentList.add(prop_rent);

                                prop_address = propObject.getString("prop_address");
                                ArrayPropAddressList.add(prop_address);

                                prop_map_link = propObject.getString("prop_map_link");
                                ArrayPropMapLinkList.add(prop_map_link);

                                prop_builtup_area = propObject.getString("prop_builtup_area");
                                ArrayPropBuiltUpAreaList.add(prop_builtup_area);

                                prop_sp_builtup_area = propObject.getString("prop_sp_builtup_area");
                                ArrayPropSpBuiltUpAreaList.add(prop_sp_builtup_area);

                                prop_carpet = propObject.getString("prop_carpet");
                                ArrayPropCarpetAreaList.add(prop_carpet);

                                prop_user_id = propObject.getString("prop_user_id");
                                ArrayPropUserIdList.add(prop_user_id);

                            }

                            // Equals the total loaded so far, so the next request starts right
                            // after the last item received.
                            count = ArrayPropIdList.size();

                            // Only the first parsed reply builds the adapter. Because it shares
                            // these lists, later replies need only the notify below.
                            if (pageCount == 0) {

                                adapter = new LazyAdapterRentPropList(PropertyOnRentListActivity.this, ArrayPropIdList, ArrayPropNameList, ArrayPropDescList, ArrayPropTypeList, ArrayPropRentList, ArrayPropAddressList);
                                prop_list.setAdapter(adapter);

//                                Remove Progress Bar
                                progressBar.setVisibility(View.GONE);
                            }

                            // The list is shown and the empty text hidden only when at least one
                            // property has arrived.
                            if (ArrayPropIdList.size() != 0) {

                                progressBar.setVisibility(View.GONE);
                                prop_list.setVisibility(View.VISIBLE);
                                no_prop.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }

                            // Counts every parsed reply, including one with an empty array.
                            pageCount++;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing the flag lets the next tick retry with the same count.
                        loading = false;

                        progressBar.setVisibility(View.GONE);
                    }
                }) {

            // paging parameters sent with the request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // count is 0 on the first request and 10 after a full first page.
                params.put("start", "" + count);
                params.put("limit", "10");
                return params;
            }
        };

        // Each attempt waits up to 20000 ms, with Volley's default retry count and backoff.
        // loading stays true throughout, so timer ticks skip sending meanwhile.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            // Same rule as onBackPressed: the timer is cancelled before finishing once a reply has
            // parsed.
            if (pageCount != 0) {
                timer.cancel();
            }

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
