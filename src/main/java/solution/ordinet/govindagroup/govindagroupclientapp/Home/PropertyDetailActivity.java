/*
 * Shows the details of one property project. Text fields, the facility list, the map link and the
 * main image address arrive as intent extras. Pictures, a video link, a brochure, a rate list and
 * the unit rows are fetched by POST with the project id. onCreate binds the views, fills the text,
 * reveals the facility rows whose exact label appears in the comma-separated facility extra, then
 * starts five Volley requests and ten floor-plan image loads. The replies arrive later and write
 * into fields (menu, video_link, brochure_file_url, ratelist_file_url, ArrayProjectImagesList)
 * that click handlers read afterwards. The video reply uses the menu field, which only
 * onCreateOptionsMenu assigns.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/**
 * Activity holding both the view references and the data parsed from the network. Every listener
 * below is an inner class that reads and writes these fields directly, so a field filled by one
 * reply is what a later click sees.
 */
public class PropertyDetailActivity extends AppCompatActivity{

    /**
     * Text views filled once in onCreate straight from the intent extras; no network reply touches
     * them.
     */
    TextView reg_type, prop_name, prop_ava_under_ready, prop_address, prop_description, prop_other_amminities;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerViewAdapter;
    /**
     * Rows parsed from the "projects" array in getProjectIncludes and handed to ProjectAdapter;
     * replaced by a new list on each successful reply.
     */
    private List<ProjectContent> viewItem;

    /**
     * Badge showing how many gallery pictures getImages found; hidden when there are none.
     */
    TextView img_count;
    ImageView prop_img;

    /**
     * Links whose click handlers are attached only after their reply parses; a reply of "0" hides
     * them instead.
     */
    TextView prop_brochure, prop_ratelist;

    /**
     * Facility rows. onCreate only ever sets them VISIBLE, so a row whose label is absent keeps
     * whatever visibility the layout gives it.
     */
    LinearLayout lay_garden, lay_temple, lay_gym, lay_swim, lay_jogging, lay_security, lay_lift, lay_hall, lay_parking, lay_child_play, lay_indoor;
    LinearLayout lay_open_theater, lay_comm_area, lay_cctv, lay_generator, lay_terrace, lay_cricket;

    /**
     * Container for the ten floor-plan slots; any one image that loads reveals it.
     */
    LinearLayout lay_floor_plan;
    /**
     * Slot n loads and opens the picture at projectFloorPlanImgUrl + propId + "/" + n + ".jpeg",
     * for n from 1 to 10.
     */
    ImageView floor_1, floor_2, floor_3, floor_4, floor_5, floor_6, floor_7, floor_8, floor_9, floor_10;

    ProgressBar progress;

    FloatingActionButton enquiry;

    /**
     * Values copied from the intent extras in onCreate; propId is also the key sent with every
     * network request and every floor-plan address.
     */
    String propId, name, address, desc, other_amminities;
    String regType, regDetail, image, map, facility, date, availability;

    /**
     * Taken from the first element of the "brochure" array only; brochure_file_url is what the
     * link's click opens.
     */
    String brochure_id, brochure_pro_id, brochure_file_url;
    /**
     * Taken from the first element of the "ratelist" array only; ratelist_file_url is passed as
     * the image to show in full.
     */
    String ratelist_id, ratelist_pro_id, ratelist_file_url;

    /**
     * Labels matched with exact, case-sensitive String.equals against the pieces of the facility
     * extra, so each must equal a piece exactly, including spaces.
     */
    String fac_in_garden = "Garden";
    String fac_in_temple = "Temple";
    String fac_in_gym = "Gym";
    String fac_in_swim = "Swimming Pool";
    String fac_in_jogg = "Jogging Track";
    String fac_in_sec = "Security";
    String fac_in_lift = "Lift";
    String fac_in_hall = "Hall";
    String fac_in_parking = "Parking";
    String fac_in_child_play_area = "Children Playing Area";
    String fac_in_indoor_game = "Indoor Game";
    String fac_in_open_theater = "Open Theater";
    String fac_in_comm_area = "Community Area";
    String fac_in_cctv = "CCTV Camera";
    String fac_in_generator = "Generator Backup";
    String fac_in_terrace = "Terrace";
    String fac_in_cricket = "Cricket";

    /**
     * Pieces of the facility extra split on commas; only used for the contains checks in onCreate.
     */
    ArrayList<String> Array_Facilities;

    /**
     * Picture addresses from the "pro_images" reply, rebuilt on each reply and sent whole to the
     * gallery screen when the main image is tapped.
     */
    ArrayList<String> ArrayProjectImagesList;

    /**
     * Options menu saved by onCreateOptionsMenu so the video reply can show or hide the video item
     * later; null until that callback has run.
     */
    Menu menu;
    /**
     * Filled from the first element of the "link" array; only video_link is read afterwards, by
     * the video menu item.
     */
    String video_id, video_link, video_project_id;
    // One queue serves the five loads of this screen; it stops when the screen is destroyed.
    RequestQueue rQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_property_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installing the toolbar as the action bar is what makes getSupportActionBar return
        // non-null further down and routes menu callbacks to this activity.
        setSupportActionBar(toolbar);

        reg_type = findViewById(R.id.reg_type);
        prop_name = findViewById(R.id.prop_name);
        prop_ava_under_ready = findViewById(R.id.prop_ava_under_ready);
        prop_address = findViewById(R.id.prop_address);
        prop_description = findViewById(R.id.prop_description);
        prop_other_amminities = findViewById(R.id.prop_other_amminities);

        img_count = findViewById(R.id.img_count);

        recyclerView = findViewById(R.id.recycler_view_includes);

        progress = findViewById(R.id.progressbar);

        prop_img = findViewById(R.id.prop_img);

        enquiry = findViewById(R.id.enquiry);

        prop_brochure = findViewById(R.id.prop_brochure);
        prop_ratelist = findViewById(R.id.prop_ratelist);

        lay_garden = findViewById(R.id.lay_garden);
        lay_temple = findViewById(R.id.lay_temple);
        lay_gym = findViewById(R.id.lay_gym);
        lay_swim = findViewById(R.id.lay_swim);
        lay_jogging = findViewById(R.id.lay_jogging);
        lay_security = findViewById(R.id.lay_security);
        lay_lift = findViewById(R.id.lay_lift);
        lay_hall = findViewById(R.id.lay_hall);
        lay_parking = findViewById(R.id.lay_parking);
        lay_child_play = findViewById(R.id.lay_child_play);
        lay_indoor = findViewById(R.id.lay_indoor);
        lay_open_theater = findViewById(R.id.lay_open_theater);
        lay_comm_area = findViewById(R.id.lay_comm_area);
        lay_cctv = findViewById(R.id.lay_cctv);
        lay_generator = findViewById(R.id.lay_generator);
        lay_terrace = findViewById(R.id.lay_terrace);
        lay_cricket = findViewById(R.id.lay_cricket);

        floor_1 = findViewById(R.id.floor_1);
        floor_2 = findViewById(R.id.floor_2);
        floor_3 = findViewById(R.id.floor_3);
        floor_4 = findViewById(R.id.floor_4);
        floor_5 = findViewById(R.id.floor_5);
        floor_6 = findViewById(R.id.floor_6);
        floor_7 = findViewById(R.id.floor_7);
        floor_8 = findViewById(R.id.floor_8);
        floor_9 = findViewById(R.id.floor_9);
        floor_10 = findViewById(R.id.floor_10);

        lay_floor_plan = findViewById(R.id.lay_floor_plan);


        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes this
        // screen; the empty title leaves the header text to the views below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        Intent intent = getIntent();

        // Each key must match the one the launching screen puts in the extras; a missing key
        // yields null from getString.
        if (intent != null){
            propId = intent.getExtras().getString("id");
            name = intent.getExtras().getString("name");
            desc = intent.getExtras().getString("desc");
            other_amminities = intent.getExtras().getString("other_amminities");
            address = intent.getExtras().getString("address");
            map = intent.getExtras().getString("map");
            facility = intent.getExtras().getString("facility");
            availability = intent.getExtras().getString("availability");
            regType = intent.getExtras().getString("reg_type");
            regDetail = intent.getExtras().getString("reg_detail");
            date = intent.getExtras().getString("date");
            image = intent.getExtras().getString("image");
        }

        // An empty detail hides the registration line entirely; otherwise both parts are joined,
        // so type "A" and detail "B" show as "A : B".
        if (!regDetail.equals("")){
            reg_type.setText(regType + " : " + regDetail);
        }else {
            reg_type.setVisibility(View.GONE);
        }

        prop_name.setText(name);
        prop_ava_under_ready.setText(availability);
        prop_address.setText(address);
        prop_description.setText(desc);
        prop_other_amminities.setText(other_amminities);

        // Split on bare commas with no trimming, so "Garden,Gym" gives "Garden" and "Gym", both
        // matching, while "Garden, Gym" gives " Gym", which matches no label.
        final String[] split = facility.split(",");
        //Convert String array to a List.
        List<String> list = Arrays.asList(split);
        //Copy the list into a modifiable ArrayList.
        Array_Facilities = new ArrayList<String>(list);

        // Each check below is independent, so any number of rows can be revealed; duplicates in
        // the extra change nothing.
        if(Array_Facilities.contains(fac_in_garden)){
            lay_garden.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_temple)){
            lay_temple.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_gym)){
            lay_gym.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_swim)){
            lay_swim.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_jogg)){
            lay_jogging.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_sec)){
            lay_security.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_lift)){
            lay_lift.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_hall)){
            lay_hall.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_parking)){
            lay_parking.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_child_play_area)){
            lay_child_play.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_indoor_game)){
            lay_indoor.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_open_theater)){
            lay_open_theater.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_comm_area)){
            lay_comm_area.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_cctv)){
            lay_cctv.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_generator)){
            lay_generator.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_terrace)){
            lay_terrace.setVisibility(View.VISIBLE);
        }
        if(Array_Facilities.contains(fac_in_cricket)){
            lay_cricket.setVisibility(View.VISIBLE);
        }

        // Both caches are switched off, so every opening of the screen downloads the image again;
        // a failed load shows the bg_icon_project drawable.
        Glide.with(getApplicationContext())
                .load(image)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(prop_img);

        // The queue must exist before the get* calls below, since each one adds its request to
        // rQueue at once.
        rQueue = Volley.newRequestQueue(PropertyDetailActivity.this);
        // The five requests run concurrently and their listeners fire as each reply completes, so
        // no reply can count on another having arrived first.
        getImages();

        getVideoLink();

        getBrochure();

        getRatelist();

        getProjectIncludes();

        // Opens the enquiry form for this project; the id travels under the key "pro_id".
        enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EnquiryActivity.class);
                intent.putExtra("pro_id", propId);
                startActivity(intent);
            }
        });

        // The ten loads are identical apart from the index n and the listener. For propId "12",
        // slot 1 asks for projectFloorPlanImgUrl + "12/1.jpeg". A failed load hides just that
        // slot, and a successful load reveals the shared container.
        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 1 + ".jpeg")
                .listener(requestListener1)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_1);

        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 2 + ".jpeg")
                .listener(requestListener2)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_2);

        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 3 + ".jpeg")
                .listener(requestListener3)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_3);

        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 4 + ".jpeg")
                .listener(requestListener4)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_4);

        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 5 + ".jpeg")
                .listener(requestListener5)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_5);

        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 6 + ".jpeg")
                .listener(requestListener6)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_6);

        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 7 + ".jpeg")
                .listener(requestListener7)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_7);

        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 8 + ".jpeg")
                .listener(requestListener8)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_8);

        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 9 + ".jpeg")
                .listener(requestListener9)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_9);

        Glide
                .with(getApplicationContext())
                .load(Urls.projectFloorPlanImgUrl + propId + "/" + 10 + ".jpeg")
                .listener(requestListener10)
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter()
                .into(floor_10);

        // Each tap rebuilds the same address used to load that slot and passes it as "image", so
        // the full-screen view fetches the same picture again.
        floor_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 1 + ".jpeg");
                startActivity(intent);
            }
        });

        floor_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 2 + ".jpeg");
                startActivity(intent);
            }
        });

        floor_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 3 + ".jpeg");
                startActivity(intent);
            }
        });

        floor_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 4 + ".jpeg");
                startActivity(intent);
            }
        });

        floor_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 5 + ".jpeg");
                startActivity(intent);
            }
        });

        floor_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 6 + ".jpeg");
                startActivity(intent);
            }
        });

        floor_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 7 + ".jpeg");
                startActivity(intent);
            }
        });

        floor_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 8 + ".jpeg");
                startActivity(intent);
            }
        });

        floor_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 9 + ".jpeg");
                startActivity(intent);
            }
        });

        floor_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowFullImageActivity.class);
                intent.putExtra("image", Urls.projectFloorPlanImgUrl + propId + "/" + 10 + ".jpeg");
                startActivity(intent);
            }
        });

    }

    /**
     * Listener for slot 1; listeners 2 to 10 differ only in the slot they hide. Returning false
     * from both callbacks lets Glide carry on with its own handling, setting the picture or the
     * error drawable on the view.
     */
    private RequestListener<String, GlideDrawable> requestListener1 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            // Hiding only this slot lets the others that did load close up around the gap.
            floor_1.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Setting VISIBLE is idempotent, so whichever slot succeeds first reveals the
            // container and later successes change nothing; if every load fails the container is
            // never revealed here.
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    private RequestListener<String, GlideDrawable> requestListener2 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            floor_2.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    private RequestListener<String, GlideDrawable> requestListener3 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            floor_3.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    private RequestListener<String, GlideDrawable> requestListener4 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            floor_4.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    private RequestListener<String, GlideDrawable> requestListener5 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            floor_5.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    private RequestListener<String, GlideDrawable> requestListener6 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            floor_6.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    private RequestListener<String, GlideDrawable> requestListener7 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            floor_7.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    private RequestListener<String, GlideDrawable> requestListener8 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            floor_8.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    private RequestListener<String, GlideDrawable> requestListener9 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            floor_9.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    private RequestListener<String, GlideDrawable> requestListener10 = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            floor_10.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            lay_floor_plan.setVisibility(View.VISIBLE);
            return false;
        }};

    /**
     * Posts project_id to getVideoLink and toggles the video menu item from the reply. A reply
     * with a "link" array stores the first entry's fields for the menu click to use.
     */
    void getVideoLink(){

        StringRequest request = new StringRequest(Request.Method.POST, Urls.getVideoLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The endpoint answers with the bare text "0" when the project has no video, and
                // that hides the video menu item. This listener reaches the item through the menu
                // field saved in onCreateOptionsMenu. The JSON parse still runs afterwards: "0" is
                // not an object, so it ends in the catch with the video fields left unset, and the
                // catch hides the item again for any reply that gives no link.
                if(response.equals("0")){
                    menu.findItem(R.id.action_youtube).setVisible(false);
                }else {
                    menu.findItem(R.id.action_youtube).setVisible(true);
                }

                try {
                    JSONObject jsonObj = new JSONObject(response);

                    JSONArray array = jsonObj.getJSONArray("link");

                    // Only the first entry is used; an empty array throws JSONException and falls
                    // into the catch.
                    JSONObject obj=array.getJSONObject(0);

                    video_id = obj.getString("id");
                    video_project_id = obj.getString("project_id");
                    video_link = obj.getString("link");

                } catch (JSONException e) {
                    e.printStackTrace();
                    menu.findItem(R.id.action_youtube).setVisible(false);
                }

            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, leaving the video item as the menu defined it and
            // video_link unset.
            @Override
            public void onErrorResponse(VolleyError error) {}
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();

                param.put("project_id", propId);

                return param;
            }};
        // 20000 ms per attempt, with Volley's default retry count and backoff multiplier; the
        // other four requests use the same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(request);
    }

    /**
     * Posts project_id to getBrochure. A reply of "0" hides the link. A reply holding a "brochure"
     * array stores the first entry and makes the link open file_url with ACTION_VIEW, which hands
     * it to whatever app handles that address.
     */
    void getBrochure(){

        StringRequest request = new StringRequest(Request.Method.POST, Urls.getBrochure, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // "0" still goes on to the parse below, which throws because it is not an object;
                // the catch only logs, so the hidden link stays hidden.
                if(response.equals("0")){
                    prop_brochure.setVisibility(View.GONE);
                }

                try {
                    JSONObject jsonObj = new JSONObject(response);

                    JSONArray array = jsonObj.getJSONArray("brochure");

                    JSONObject obj=array.getJSONObject(0);

                    brochure_id = obj.getString("id");
                    brochure_file_url = obj.getString("file_url");
                    brochure_pro_id = obj.getString("project_id");

                    // Attached only after the fields are set, so a tap always finds
                    // brochure_file_url filled; a reply that fails to parse leaves the link with
                    // no handler from this method.
                    prop_brochure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(brochure_file_url));
                            startActivity(browserIntent);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();

                param.put("project_id", propId);

                return param;
            }};
        request.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(request);
    }

    /**
     * Same shape as getBrochure but for the rate list: "0" hides the link, and otherwise the first
     * "ratelist" entry's file_url is shown in ShowFullImageActivity rather than opened externally.
     */
    void getRatelist(){

        StringRequest request = new StringRequest(Request.Method.POST, Urls.getRatelist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if(response.equals("0")){
                    prop_ratelist.setVisibility(View.GONE);
                }

                try {
                    JSONObject jsonObj = new JSONObject(response);

                    JSONArray array = jsonObj.getJSONArray("ratelist");

                    JSONObject obj=array.getJSONObject(0);

                    ratelist_id = obj.getString("id");
                    ratelist_file_url = obj.getString("file_url");
                    ratelist_pro_id = obj.getString("project_id");

                    prop_ratelist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The address is read when the tap happens, so it reflects the latest
                            // parsed reply.
                            Intent intent = new Intent(PropertyDetailActivity.this, ShowFullImageActivity.class);
                            intent.putExtra("image", ratelist_file_url);
                            startActivity(intent);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();

                param.put("project_id", propId);

                return param;
            }};
        request.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(request);
    }

    /**
     * Posts the id as "pro_id" to getProjectImages and collects every "image" string from
     * "pro_images". For three pictures the badge reads "3". For none, the badge is hidden and the
     * main image is disabled, which stops taps from reaching the gallery listener attached below.
     */
    void getImages() {

        StringRequest request = new StringRequest(Request.Method.POST, Urls.getProjectImages, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("pro_images");

                    // A fresh list per reply, so a repeated reply never appends to older
                    // addresses.
                    ArrayProjectImagesList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject imageObject = jsonArray.getJSONObject(i);

                        // A single entry without an "image" key throws and skips the rest,
                        // including the badge and click setup.
                        String projectImage = imageObject.getString("image");

                        ArrayProjectImagesList.add(projectImage);
                    }

                    if (ArrayProjectImagesList.size() == 0){
                        img_count.setVisibility(View.GONE);
                        prop_img.setEnabled(false);
                    }else {
                        img_count.setVisibility(View.VISIBLE);
                        img_count.setText(String.valueOf(ArrayProjectImagesList.size()));
                    }

                    prop_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), ProjectGalleryActivity.class);
                            // ArrayList is Serializable, so the whole list travels in the extra as
                            // is.
                            intent.putExtra("images_array", ArrayProjectImagesList);
                            startActivity(intent);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // Network failure leaves the badge and the main image click unset.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pro_id", propId);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(request);
    }

    /**
     * Posts the id under "id" to getProjectIncludes and fills the recycler with one ProjectContent
     * per element of "projects". The progress bar is shown before sending and hidden on success,
     * on a parse error and on a network error, so each outcome ends the spinner.
     */
    void getProjectIncludes() {

        progress.setVisibility(View.VISIBLE);

        final StringRequest request = new StringRequest(Request.Method.POST, Urls.getProjectIncludes, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("projects");

                    viewItem = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every key below is required; one missing key in any row throws, and the
                        // adapter is then never set for this reply.
                        JSONObject includeObject = jsonArray.getJSONObject(i);

                        ProjectContent projectContent = new ProjectContent();

                        projectContent.set_id(includeObject.getString("id"));
                        projectContent.set_pro_id(includeObject.getString("project_id"));
                        projectContent.set_pro_cat(includeObject.getString("project_cat"));
                        projectContent.set_pro_type(includeObject.getString("project_type"));
                        projectContent.set_pro_size(includeObject.getString("project_size"));
                        projectContent.set_pro_price(includeObject.getString("project_price"));
                        projectContent.set_pro_super_built_up(includeObject.getString("project_super_built_up"));
                        projectContent.set_pro_built_up(includeObject.getString("project_built_up"));
                        projectContent.set_pro_carpet(includeObject.getString("project_carpet"));
                        projectContent.set_pro_plot(includeObject.getString("project_plot"));
                        projectContent.set_pro_no_item(includeObject.getString("project_no_item"));
                        projectContent.set_pro_post_date(includeObject.getString("project_post_date"));
                        // The server's "show_price" value is stored as a string as is; its
                        // interpretation belongs to ProjectAdapter.
                        projectContent.set_pro_show_price(includeObject.getString("show_price"));

                        viewItem.add(projectContent);
                    }

                    // The adapter is built only after the whole list has parsed, so the recycler
                    // never shows a partial list from this reply.
                    recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(recyclerViewLayoutManager);
                    recyclerViewAdapter = new ProjectAdapter(getApplicationContext(), viewItem);
                    recyclerView.setAdapter(recyclerViewAdapter);

                    progress.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors only end the spinner; the list area stays empty.
                progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", propId);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(request);

    }

    /**
     * Keeps the menu for the video reply and shows the directions item only when the map extra is
     * non-empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu mMenu) {
        // Assigned before inflating so the field and the inflated items refer to the same menu the
        // video listener later edits.
        menu = mMenu;
        getMenuInflater().inflate(R.menu.menu_property_detail, menu);

        if( !map.equals("")){
            menu.findItem(R.id.action_direction).setVisible(true);
        }
        else {
            menu.findItem(R.id.action_direction).setVisible(false);
        }

        // Returning true tells the platform to display the menu.
        return true;
    }

    /**
     * Stops the queue's dispatcher threads when the screen goes away, so requests still waiting in
     * the queue are no longer sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rQueue.stop();
    }

    /**
     * Handles the toolbar actions: up, directions, chat link and video; any other id falls through
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                finish();
                return true;

            case R.id.action_direction:
                // The map extra is parsed as a URI as is and handed to any app that can view it.
                Uri gmmIntentUri = Uri.parse(map);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
                return true;

            case R.id.action_whatsapp:
                // Opens a fixed chat link with a preset message through ACTION_VIEW; the link
                // carries nothing from this project.
                Intent intentw = new Intent(Intent.ACTION_VIEW);
                intentw.setData(Uri.parse("http://api.whatsapp.com/send?phone=910000000000&text=Hello Sir, I am intrested in your uploaded property"));
                startActivity(intentw);
                return true;

            case R.id.action_youtube:
                // video_link is set only by a reply that parsed successfully. The item starts
                // hidden and shows only with a link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video_link));
                startActivity(intent);
                return true;

        }

        // Unhandled items go to the default handling, which returns false for ids it does not
        // know.
        return super.onOptionsItemSelected(item);
    }
}
