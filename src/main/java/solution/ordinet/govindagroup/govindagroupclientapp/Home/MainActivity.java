/*
 * Builds the home screen: a navigation drawer, a toolbar menu with a notification badge, an
 * auto-flipping image slider, a rating line and a two-column grid of projects. onCreate wires the
 * views, then starts independent Volley POST requests for ratings, slider images and projects,
 * plus a push-token upload once Firebase returns an instance ID. A local SQLite table keeps the
 * last stored notification count, which getNotiCount compares with the server count to choose
 * which notification icon the menu shows. The parallel project lists filled by getProjects are
 * later read by index when a grid cell is tapped.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solution.ordinet.govindagroup.govindagroupclientapp.FeedBack.FeedBackActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Information.BankApprovedActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Information.ContactDetailsActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.LoginVerification.LoginActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.MyAccount.MyAccountActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Notifications.NotificationActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Rent.PropertyOnRentListActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.SplashScreenActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/**
 * Activity that owns the drawer, menu and grid; it is its own navigation listener, so drawer taps
 * arrive in onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static handle set to the running instance in onCreate, so code outside this class can reach
     * this activity.
     */
    public static Activity main;
    SQLiteDatabase db;
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;
    Toolbar toolbar;
    View view;
    TextView username;
    private ViewFlipper addViewFlipper;
    GridView project_grid;
    TextView text_rating;

    DrawerLayout drawer;
    /**
     * Parallel lists indexed by grid position: getProjects fills every list in one loop, so entry
     * i of each list describes the same project.
     */
    ArrayList<String> ArrayProIdList, ArrayProNameList, ArrayProDescList, ArrayProArrayOtherAmminitiesList, ArrayProAddressList, ArrayProMapList, ArrayProFacilityList;
    ArrayList<String> ArrayProAvailabilityList, ArrayProRegTypeList, ArrayProRegDetailList, ArrayProImageList, ArrayProPostDateList;

    /**
     * Slider data from getSliderImages; only the URL list is read to build the flipper's image
     * views.
     */
    ArrayList<String> ArrayImageIdList, ArrayImageUrlList;
    CustomGridProjectItems adapter;
    ProgressBar progressBar;
    Menu menu;
    TextView textItemCount;
    String newToken;
    /**
     * notiCount holds the count last stored in the Noti table; initCount is the value written when
     * that table is still empty.
     */
    String notiCount, initCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assigned before any request starts, so the static handle is set by the time callbacks
        // run.
        main = this;

        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        addViewFlipper = findViewById(R.id.addViewFlipper);
        project_grid = findViewById(R.id.project_grid);
        progressBar = findViewById(R.id.progressBar);
        text_rating = findViewById(R.id.text_rating);

        // The drawer header is the first header view, and the user name label lives inside it
        // rather than in the activity layout.
        view = navigationView.getHeaderView(0);
        username = view.findViewById(R.id.username);

        // An id of "0" is treated as not logged in throughout this class; in that case the header
        // keeps its layout text.
        if (!SplashScreenActivity.id.equals("0")) {
            username.setText(SplashScreenActivity.name);
        }

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Sunrise Homes");

        // setting  the back drawer on the toolbar
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's hamburger icon to the drawer; syncState then sets the
        // icon to match the drawer's current open or closed state.
        drawer.addDrawerListener(toggle);
        // sync the drawer indicator state
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);


        // The token arrives asynchronously; uploadTokens is called only from this success callback
        // because its request body reads newToken.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        newToken = instanceIdResult.getToken();
                        Log.e("newToken", newToken);
                        uploadTokens();
                    }
                });

        // These requests run in parallel and their responses can arrive in any order, since each
        // one updates only its own views.
        getRatings();
        getSliderImages();
        // adding animation to viewer
        Animation slide_in_left = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        Animation slide_out_right = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
        addViewFlipper.setInAnimation(slide_in_left);
        addViewFlipper.setOutAnimation(slide_out_right);
        // With auto start on, the flipper shows a new slide every 3000 ms once getSliderImages has
        // added image views.
        addViewFlipper.setFlipInterval(3000);
        addViewFlipper.setAutoStart(true);

        getProjects();

        //onclick list item
        project_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), PropertyDetailActivity.class);
                // The tapped position indexes every parallel list; all twelve values are passed as
                // extras to the detail screen.
                intent.putExtra("id", ArrayProIdList.get(position));
                intent.putExtra("name", ArrayProNameList.get(position));
                intent.putExtra("desc", ArrayProDescList.get(position));
                intent.putExtra("other_amminities", ArrayProArrayOtherAmminitiesList.get(position));
                intent.putExtra("address", ArrayProAddressList.get(position));
                intent.putExtra("map", ArrayProMapList.get(position));
                intent.putExtra("facility", ArrayProFacilityList.get(position));
                intent.putExtra("availability", ArrayProAvailabilityList.get(position));
                intent.putExtra("reg_type", ArrayProRegTypeList.get(position));
                intent.putExtra("reg_detail", ArrayProRegDetailList.get(position));
                intent.putExtra("date", ArrayProPostDateList.get(position));
                intent.putExtra("image", ArrayProImageList.get(position));
                startActivity(intent);
            }
        });

        //create table if not exists
        db = openOrCreateDatabase("govindaclient", Context.MODE_PRIVATE, null);
        // Opens or creates the app-private database and makes sure the single-column Noti table
        // exists before it is queried.
        db.execSQL("CREATE TABLE IF NOT EXISTS Noti(count VARCHAR);");

        //query the data in table
        Cursor resultSet = db.rawQuery("SELECT * FROM Noti", null);

        // An empty table means no count was ever stored, so "0" is inserted and no server
        // comparison is made on this launch.
        if (resultSet.getCount() == 0) {
            // store the data in db file(Database)
            db.execSQL("INSERT INTO Noti VALUES('" + initCount + "');");
            notiCount = initCount;
        } else {
            while (resultSet.moveToNext()) {
                // The loop leaves notiCount holding the count column of the last row returned.
                notiCount = resultSet.getString(resultSet.getColumnIndex("count"));
            }
            // Compares the stored count with the server count only when a stored value exists; the
            // response callback needs the options menu.
            getNotiCount();
        }
        resultSet.close();
        // Both the cursor and the database are closed here, since nothing else in this class keeps
        // them open.
        db.close();
    }


    /**
     * Builds a plain-text share intent with a subject and a store link, then lets the user pick
     * the receiving app from a chooser.
     */
    private void shareTextUrl() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Asks the system to clear the chosen app's activity when this task is reset, so it does
        // not stay stacked above this app.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Sunrise Homes");
        share.putExtra(Intent.EXTRA_TEXT, "Download Sunrise Homes Customer Relationship Management(CRM) App - "
                + "\n\nhttps://play.google.com/store/apps/details?id=solution.ordinet.govindagroup.govindagroupclientapp");

        startActivity(Intent.createChooser(share, "Share link!"));
    }

    private void setupBadge(int count) {
        // textItemCount is the badge label found in onCreateOptionsMenu, so this must run after
        // the menu has been inflated.
        textItemCount.setText("" + count);
    }

    void getRatings() {

        // Posts an empty form to the ratings endpoint and writes the raw response body into the
        // rating label; errors are ignored and the label keeps its layout text.
        StringRequest request = new StringRequest(Request.Method.POST, Urls.getRatings, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                text_rating.setText("Rating: " + response +" / 5");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // A 20000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry waits the
        // same 20 seconds; every request here uses this policy.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1.0f));
        // Each call builds a new request queue for this activity and adds the single request to
        // it.
        Volley.newRequestQueue(MainActivity.this).add(request);

    }

    //get count of new message
    void getNotiCount() {

        StringRequest request = new StringRequest(Request.Method.POST, Urls.getNotiCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Both values are parsed as integers; for example, a stored "3" and a response "7"
                // give a badge of 4.
                int currNotiCount = Integer.parseInt(notiCount);
                int newNotiCount = Integer.parseInt(response);

                if (newNotiCount > currNotiCount) {

                    // A higher server count hides the plain icon, shows the badged one and sets
                    // the badge to the difference.
                    menu.findItem(R.id.action_notification).setVisible(false);
                    menu.findItem(R.id.action_new_notification).setVisible(true);
                    setupBadge(newNotiCount - currNotiCount);

                } else {
                    // An equal or lower server count keeps the plain notification icon and hides
                    // the badged one.
                    menu.findItem(R.id.action_notification).setVisible(true);
                    menu.findItem(R.id.action_new_notification).setVisible(false);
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

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1.0f));
        Volley.newRequestQueue(MainActivity.this).add(request);

    }

    void uploadTokens() {

        // Sends the Firebase token to the server as the "token" form field; the response body is
        // checked against "1", but both branches leave the screen unchanged.
        StringRequest request = new StringRequest(Request.Method.POST, Urls.uploadToken, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                } else {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a network or server error shows feedback here, as a long toast with the
                // error text.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // getParams is called when Volley builds the body, so it reads whatever newToken
                // holds at that time.
                params.put("token", newToken);

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1.0f));
        Volley.newRequestQueue(MainActivity.this).add(request);
    }

    void getSliderImages() {

        StringRequest request = new StringRequest(Request.Method.POST, Urls.getSliderImages, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A response of "0" hides the spinner; it then fails JSON parsing, and the catch
                // block hides the spinner again.
                if (response.equals("0")) {
                    progressBar.setVisibility(View.GONE);
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("slider_images");

                    // The lists are recreated on each response, so earlier slider data does not
                    // accumulate here.
                    ArrayImageIdList = new ArrayList<>();
                    ArrayImageUrlList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject slideObject = jsonArray.getJSONObject(i);

                        String id = slideObject.getString("id");
                        ArrayImageIdList.add(id);

                        String image_url = slideObject.getString("image_url");
                        ArrayImageUrlList.add(image_url);
                    }

                    // Runs once the JSON loop has finished, so an empty slider_images array adds
                    // no slides at all.
                    for (int j = 0; j < ArrayImageUrlList.size(); j++) {

                        ImageView imageView = new ImageView(getApplicationContext());
                        //add image to viewer
                        Glide.with(getApplicationContext()).load(ArrayImageUrlList.get(j)).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.bg_icon_project).skipMemoryCache(true).fitCenter().into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundResource(R.drawable.layout_round_bg);
                        // Slides are appended in response order and the flipper starts cycling
                        // them automatically.
                        addViewFlipper.addView(imageView);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1.0f));
        Volley.newRequestQueue(MainActivity.this).add(request);
    }

    void getProjects() {

        StringRequest request = new StringRequest(Request.Method.POST, Urls.getMyProjects, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Same "0" handling as the slider: the spinner hides, and the JSON parse below
                // then throws and is caught.
                if (response.equals("0")) {
                    progressBar.setVisibility(View.GONE);
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("projects");

                    // All twelve lists are replaced together, which keeps them the same length for
                    // the click handler.
                    ArrayProIdList = new ArrayList<>();
                    ArrayProNameList = new ArrayList<>();
                    ArrayProDescList = new ArrayList<>();
                    ArrayProArrayOtherAmminitiesList = new ArrayList<>();
                    ArrayProAddressList = new ArrayList<>();
                    ArrayProMapList = new ArrayList<>();
                    ArrayProFacilityList = new ArrayList<>();
                    ArrayProAvailabilityList = new ArrayList<>();
                    ArrayProRegTypeList = new ArrayList<>();
                    ArrayProRegDetailList = new ArrayList<>();
                    ArrayProPostDateList = new ArrayList<>();
                    ArrayProImageList = new ArrayList<>();

                    //add data in array
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject projectObject = jsonArray.getJSONObject(i);

                        String id = projectObject.getString("id");
                        ArrayProIdList.add(id);

                        String project_name = projectObject.getString("project_name");
                        ArrayProNameList.add(project_name);

                        String project_desc = projectObject.getString("project_desc");
                        ArrayProDescList.add(project_desc);

                        String other_amminities = projectObject.getString("other_amminities");
                        ArrayProArrayOtherAmminitiesList.add(other_amminities);

                        String project_address = projectObject.getString("project_address");
                        ArrayProAddressList.add(project_address);

                        String project_map_link = projectObject.getString("project_map_link");
                        ArrayProMapList.add(project_map_link);

                        String project_facilities = projectObject.getString("project_facilities");
                        ArrayProFacilityList.add(project_facilities);

                        String project_availability = projectObject.getString("project_availability");
                        ArrayProAvailabilityList.add(project_availability);

                        String project_reg_type = projectObject.getString("project_reg_type");
                        ArrayProRegTypeList.add(project_reg_type);

                        String project_reg_detail = projectObject.getString("project_reg_detail");
                        ArrayProRegDetailList.add(project_reg_detail);

                        String project_post_date = projectObject.getString("project_post_date");
                        ArrayProPostDateList.add(project_post_date);

                        // The image URL is built from the project id plus the fixed file name
                        // "1.jpeg"; it is not read from the response.
                        String image = Urls.projectImageUrl + id + "/" + "1.jpeg";
                        ArrayProImageList.add(image);
                    }

                    // The adapter receives only the name, address and image lists; the other lists
                    // serve the click handler.
                    adapter = new CustomGridProjectItems(MainActivity.this, ArrayProNameList, ArrayProAddressList, ArrayProImageList);
                    // adding data in gridview
                    project_grid.setAdapter(adapter);

                    //Setting grid height according to list element
                    // set initial height to 0
                    int totalHeight = 0;

                    // set calculations variable
                    View view = null;
                    //get total number of items in grid
                    int total = adapter.getCount();
                    // no of element in row
                    int noOfItemInRow = 2;

                    // The grid is sized to fit its rows so it does not scroll on its own: 4 items
                    // give 4 % 2 == 0 and two rows, 5 items give (5 + 1) / 2 = 3 rows, and 1 item
                    // keeps its layout height.
                    if (total == 1) {

                    } else if (total % noOfItemInRow == 0) {

                        for (int i = 0; i < total / noOfItemInRow; i++) {
                            /*
                             * measure and calculate height of one view and multiply
                             * with total rows/total items required
                             */
                            view = adapter.getView(1, null, project_grid);
                            // Measuring with 0, 0 means unspecified width and height, so the cell
                            // reports its natural size; each row adds the height of a cell built
                            // for position 1.
                            view.measure(0, 0);
                            totalHeight += view.getMeasuredHeight();
                        }
                    } else {
                        // For an odd count the extra item still needs a row, so 3 items give (3 +
                        // 1) / 2 = 2 rows.
                        for (int i = 0; i < (total + 1) / noOfItemInRow; i++) {
                            /*
                             * measure and calculate height of one view and multiply
                             * with total rows/total items required
                             */
                            view = adapter.getView(1, null, project_grid);
                            view.measure(0, 0);
                            totalHeight += view.getMeasuredHeight();
                        }
                    }

                    // setting height to gridview total height
                    if (total != 1) {
                        ViewGroup.LayoutParams layoutParams = project_grid.getLayoutParams();
                        layoutParams.height = totalHeight;
                        project_grid.setLayoutParams(layoutParams);
                        project_grid.requestLayout();
                    }

                    // The spinner hides only after the adapter and grid height are set, or in the
                    // catch and error paths.
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1.0f));
        Volley.newRequestQueue(MainActivity.this).add(request);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a second back press reaches the default
        // behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home does nothing because this screen is home; the drawer still closes below.
        if (id == R.id.nav_home) {

        } else if (id == R.id.nav_rent) {
            Intent i = new Intent(getApplicationContext(), PropertyOnRentListActivity.class);
            startActivity(i);

        } else if (id == R.id.nav_account) {

            if (id == R.id.nav_account) {

                // My Account and Feedback need a logged-in user; with id "0" a long toast asks the
                // user to log in instead.
                if (SplashScreenActivity.id.equals("0")) {

                    Toast.makeText(getApplicationContext(), "Please login first to access this feature", Toast.LENGTH_LONG).show();

                } else {
                    Intent i1 = new Intent(getApplicationContext(), MyAccountActivity.class);
                    startActivity(i1);
                }
            }

        } else if (id == R.id.nav_feedback) {

            if (SplashScreenActivity.id.equals("0")) {

                Toast.makeText(getApplicationContext(), "Please login first to access this feature", Toast.LENGTH_LONG).show();

            } else {
                Intent i1 = new Intent(this, FeedBackActivity.class);
                startActivity(i1);
            }

        } else if (id == R.id.nav_map_amt) {
            // The map, rate and loan-calculator items open their URLs in an external app through a
            // view intent.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.Map));
            startActivity(browserIntent);

        } else if (id == R.id.nav_rr_rates) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.igrmaharashtra.gov.in/eASR/eASRCommon.aspx?hDistName=Amravati"));
            startActivity(browserIntent);

        } else if (id == R.id.nav_loan_calc) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bajajfinserv.in/home-loan-emi-calculator"));
            startActivity(browserIntent);

        } else if (id == R.id.nav_bank) {
            Intent i = new Intent(this, BankApprovedActivity.class);
            startActivity(i);

        } else if (id == R.id.nav_share) {

            // Share builds its intent through shareTextUrl instead of starting an activity here.
            shareTextUrl();

        } else if (id == R.id.nav_contact) {

            Intent i1 = new Intent(this, ContactDetailsActivity.class);
            startActivity(i1);
        }

        // Every branch ends here: the drawer closes and true marks the tapped item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is kept in a field because getNotiCount later toggles the two notification
        // items from a network callback.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, this.menu);

        // show the login item only when not logged in
        if (SplashScreenActivity.id.equals("0")) {
            menu.findItem(R.id.action_login).setVisible(true);
        } else {
            menu.findItem(R.id.action_login).setVisible(false);
        }

        // for noti icon
        final MenuItem menuItem = menu.findItem(R.id.action_new_notification);

        // The badged notification item uses a custom action view; the badge label is looked up
        // inside it for setupBadge.
        View actionView = MenuItemCompat.getActionView(menuItem);
        textItemCount = actionView.findViewById(R.id.item_badge);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a custom action view do not reach the menu item by default, so they are
                // forwarded to onOptionsItemSelected.
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_notification) {
            // Both notification items open the notification list and finish this activity, so it
            // is rebuilt in full later.
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(i);
            finish();
            return true;

        } else if (id == R.id.action_new_notification) {
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(i);
            finish();
            return true;

        } else if (id == R.id.action_login) {

            // Login opens the login screen without finishing this activity.
            Intent i1 = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i1);
            return true;

        }

        // Items not handled above, including the drawer toggle, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
