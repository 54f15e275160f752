/*
 * Robolectric tests that drive the app from the home project grid into a project's detail screen,
 * its gallery, the full-image viewer and the enquiry form, then compare shown text, visibilities
 * and started intents with the data PortalStandIn holds. Each test begins from
 * AppDriver.freshPortal, and openProject taps a grid position and blocks until the includes list,
 * the image count and the toolbar menu are filled. Parts that arrive in later replies, such as
 * floor plans, file links and the video link, are polled with AppDriver.waitUntil rather than
 * asserted at once. Moves between screens go through AppDriver.follow, and external links are read
 * back from the next started intent.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalStandIn;
import solution.ordinet.govindagroup.govindagroupclientapp.AppDriver;
import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/** Project detail, project gallery, full image and enquiry, reached from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {

    /**
     * Facility rows checked by the first two tests: the rows a project lists must be VISIBLE and
     * every other id here GONE, so a row missing from this array is never checked.
     */
    private static final int[] FACILITY_ROWS = {R.id.lay_garden, R.id.lay_temple, R.id.lay_gym, R.id.lay_swim,
            R.id.lay_jogging, R.id.lay_security, R.id.lay_lift, R.id.lay_hall, R.id.lay_parking, R.id.lay_child_play,
            R.id.lay_indoor, R.id.lay_open_theater, R.id.lay_comm_area, R.id.lay_cctv, R.id.lay_generator,
            R.id.lay_terrace, R.id.lay_cricket};
    /**
     * Floor-plan thumbnails in order, index 0 being floor_1; the first test skips indices 0 and 1
     * in its GONE loop because project 0 has plans 1 and 2.
     */
    private static final int[] FLOORS = {R.id.floor_1, R.id.floor_2, R.id.floor_3, R.id.floor_4, R.id.floor_5,
            R.id.floor_6, R.id.floor_7, R.id.floor_8, R.id.floor_9, R.id.floor_10};

    @Before
    public void setUp() {
        // Runs before every test; later checks such as an empty enquiries table, a first enquiry
        // id of "1" and twelve stored rentals rely on the portal state it leaves.
        AppDriver.freshPortal();
    }

    /** Starts the app, taps the project at that grid position and waits for its includes and images. */
    private static PropertyDetailActivity openProject(int position) {
        MainActivity main = AppDriver.startApp();
        AppDriver.tap(main.findViewById(R.id.project_grid), position);
        PropertyDetailActivity detail = AppDriver.follow(main, PropertyDetailActivity.class);
        RecyclerView includes = detail.findViewById(R.id.recycler_view_includes);
        TextView count = detail.findViewById(R.id.img_count);
        // The adapter, the count text and the menu are filled by separate asynchronous steps, so
        // all three are awaited; callers can then read include rows and img_count without polling,
        // though menu item visibility may still change later.
        AppDriver.waitUntil(() -> includes.getAdapter() != null && count.length() > 0 && menu(detail) != null);
        return detail;
    }

    /**
     * openProject treats a null result as a menu not yet inflated.
     */
    private static Menu menu(PropertyDetailActivity detail) {
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * The id must name a TextView or subclass inside parent, or the cast throws.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int visibility(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    /** The include row at that position, as the laid-out list shows it. */
    private static View includeRow(PropertyDetailActivity detail, int position) {
        RecyclerView list = detail.findViewById(R.id.recycler_view_includes);
        // Returns null while the row is off-screen or not yet laid out; the assert turns that into
        // a named failure instead of a NullPointerException on the next line.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("include row " + position + " is laid out", holder != null);
        return holder.itemView;
    }

    private static String uploads(String path) {
        return "https://" + System.getProperty("portal.ip") + "uploads/" + path;
    }

    private static void assertShowsFullImage(Activity from, String image) {
        ShowFullImageActivity full = AppDriver.follow(from, ShowFullImageActivity.class);
        WebView web = full.findViewById(R.id.webview);
        // The image URL is appended to the query raw, without encoding, so the expected string is
        // a plain concatenation.
        assertEquals(Urls.showImage + "?image=" + image, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void detailShowsTheTappedProjectWithItsFacilitiesIncludesAndFiles() {
        PropertyDetailActivity detail = openProject(0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Sunrise Residency", text(screen, R.id.prop_name));
        assertEquals("Rajapeth, Amravati", text(screen, R.id.prop_address));
        assertEquals("Ready to Move", text(screen, R.id.prop_ava_under_ready));
        assertEquals("RERA : P50500012345", text(screen, R.id.reg_type));
        for (int id : FACILITY_ROWS) {
            // Project 0 lists garden, gym and swimming; the resource entry name used as the
            // message names the row that fails.
            boolean listed = id == R.id.lay_garden || id == R.id.lay_gym || id == R.id.lay_swim;
            assertEquals(detail.getResources().getResourceEntryName(id), listed ? View.VISIBLE : View.GONE,
                    visibility(screen, id));
        }

        RecyclerView includes = detail.findViewById(R.id.recycler_view_includes);
        // Rows 0 to 2 below are read in adapter order.
        assertEquals(3, includes.getAdapter().getItemCount());
        View flat2 = includeRow(detail, 0);
        assertEquals("2 BHK Flat", text(flat2, R.id.pro_size_type));
        // Prices show two decimals with a unit, Lac here and Cr in the next row.
        assertEquals("Starts From : ₹ 45.00 Lac", text(flat2, R.id.pro_price));
        assertEquals("No. of Units - 12", text(flat2, R.id.prop_no_of_units));
        assertEquals(View.VISIBLE, visibility(flat2, R.id.prop_ava));
        assertEquals("Availablity - 5", text(flat2, R.id.prop_ava));
        View flat3 = includeRow(detail, 1);
        assertEquals("3 BHK Flat", text(flat3, R.id.pro_size_type));
        assertEquals("Starts From : ₹ 1.25 Cr", text(flat3, R.id.pro_price));
        assertEquals("No. of Units - 8", text(flat3, R.id.prop_no_of_units));
        // This include has no availability value, so its availability view is hidden while the
        // units line is still shown.
        assertEquals(View.GONE, visibility(flat3, R.id.prop_ava));
        View shop = includeRow(detail, 2);
        assertEquals("Ground Floor Shop", text(shop, R.id.pro_size_type));
        // With no price the price line is hidden entirely, yet the availability line below still
        // shows.
        assertEquals(View.GONE, visibility(shop, R.id.pro_price));
        assertEquals("No. of Units - 6", text(shop, R.id.prop_no_of_units));
        assertEquals("Availablity - 2", text(shop, R.id.prop_ava));

        // Floor plans 1 and 2 are stored; 3 to 10 are not.
        View plans = detail.findViewById(R.id.lay_floor_plan);
        // Floor plans come in a later reply, so this polls until indices 2 to 9 are GONE and the
        // container is visible, then checks the first two directly.
        AppDriver.waitUntil(() -> {
            for (int i = 2; i < FLOORS.length; i++) {
                if (visibility(screen, FLOORS[i]) != View.GONE) {
                    return false;
                }
            }
            return plans.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, visibility(screen, R.id.floor_1));
        assertEquals(View.VISIBLE, visibility(screen, R.id.floor_2));
        // Tapping a thumbnail opens that plan in the full-image screen rather than in a browser.
        detail.findViewById(R.id.floor_2).performClick();
        assertShowsFullImage(detail, Urls.projectFloorPlanImgUrl + "1/2.jpeg");

        // The brochure opens in the browser; the rate list, an image, in the full-image screen.
        View brochure = detail.findViewById(R.id.prop_brochure);
        View ratelist = detail.findViewById(R.id.prop_ratelist);
        // The click listeners are attached only when the file reply arrives; clicking before that
        // would start nothing, so the test waits for both.
        AppDriver.waitUntil(() -> brochure.hasOnClickListeners() && ratelist.hasOnClickListeners());
        assertEquals(View.VISIBLE, brochure.getVisibility());
        brochure.performClick();
        // getNextStartedActivity removes the intent from the queue, so each later call reads the
        // next one.
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(uploads("project_brochures/1.pdf"), browser.getDataString());
        // Confirms the link points at a file the portal really holds, not just a well-formed URL.
        assertTrue(PortalStandIn.hasFile("project_brochures/1.pdf"));
        assertEquals(View.VISIBLE, ratelist.getVisibility());
        ratelist.performClick();
        assertShowsFullImage(detail, uploads("project_images/1/3.jpeg"));

        // The video, directions and chat items open their links.
        AppDriver.waitUntil(() -> detail.video_link != null);
        assertTrue(menu(detail).findItem(R.id.action_youtube).isVisible());
        assertTrue(menu(detail).findItem(R.id.action_direction).isVisible());
        // performIdentifierAction returns true when the activity handled the item.
        assertTrue(menu(detail).performIdentifierAction(R.id.action_youtube, 0));
        assertEquals("https://www.youtube.com/watch?v=SunRes2024a", shadowOf(detail).getNextStartedActivity().getDataString());
        menu(detail).performIdentifierAction(R.id.action_direction, 0);
        assertEquals("https://maps.google.com/?q=20.9320,77.7523", shadowOf(detail).getNextStartedActivity().getDataString());
        menu(detail).performIdentifierAction(R.id.action_whatsapp, 0);
        // Only the prefix is checked, since the rest of the link is built by the app.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().startsWith("http://api.whatsapp.com/send?"));
    }

    @Test
    public void projectWithoutFilesHidesBrochureRateListVideoAndFloorPlans() {
        PropertyDetailActivity detail = openProject(1);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Green Valley Plots", text(screen, R.id.prop_name));
        // A project without a registration hides the registration line instead of showing an empty
        // label.
        assertEquals(View.GONE, visibility(screen, R.id.reg_type));
        for (int id : FACILITY_ROWS) {
            boolean listed = id == R.id.lay_garden || id == R.id.lay_security;
            assertEquals(detail.getResources().getResourceEntryName(id), listed ? View.VISIBLE : View.GONE,
                    visibility(screen, id));
        }
        // Checked without waiting, unlike the brochure, rate list and video checks below.
        assertFalse(menu(detail).findItem(R.id.action_direction).isVisible());
        AppDriver.waitUntil(() -> visibility(screen, R.id.prop_brochure) == View.GONE
                && visibility(screen, R.id.prop_ratelist) == View.GONE
                && !menu(detail).findItem(R.id.action_youtube).isVisible());
        // Unlike project 0, all ten thumbnails must be GONE here, and then the container too.
        AppDriver.waitUntil(() -> {
            for (int floor : FLOORS) {
                if (visibility(screen, floor) != View.GONE) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(View.GONE, visibility(screen, R.id.lay_floor_plan));
        // The image count still shows for a project without files.
        assertEquals("2", text(screen, R.id.img_count));

        // An include with no price and no availability after its comma.
        View plot = includeRow(detail, 1);
        assertEquals("2400 sq.ft Plot", text(plot, R.id.pro_size_type));
        assertEquals(View.GONE, visibility(plot, R.id.pro_price));
        assertEquals("No. of Units - 20", text(plot, R.id.prop_no_of_units));
        // The view stays visible with nothing after the label, including its trailing space.
        assertEquals("Availablity - ", text(plot, R.id.prop_ava));
    }

    @Test
    public void videoItemWaitsForItsLinkAndOneQueueServesTheScreen() {
        MainActivity main = AppDriver.startApp();
        // Counts request threads before the tap so that the difference later covers only this
        // screen's requests.
        long before = AppDriver.requestThreads();
        AppDriver.tap(main.findViewById(R.id.project_grid), 0);
        PropertyDetailActivity detail = AppDriver.follow(main, PropertyDetailActivity.class);
        // Right after opening, before the link reply, the video item must be hidden.
        assertFalse(menu(detail).findItem(R.id.action_youtube).isVisible());
        AppDriver.waitUntil(() -> menu(detail).findItem(R.id.action_youtube).isVisible());
        assertEquals("https://www.youtube.com/watch?v=SunRes2024a", detail.video_link);
        // However many requests the screen makes, at most four new request threads may appear
        // while it loads.
        assertTrue(AppDriver.requestThreads() - before <= 4);
    }

    @Test
    public void includePricesUnderOneLakhShowInThousands() {
        PropertyDetailActivity detail = openProject(2);
        assertEquals("Shivneri Heights", text(detail.getWindow().getDecorView(), R.id.prop_name));
        View office = includeRow(detail, 0);
        assertEquals("1 Cabin Office", text(office, R.id.pro_size_type));
        // Prices below one lakh use the Th unit with two decimals.
        assertEquals("Starts From : ₹ 95.00 Th", text(office, R.id.pro_price));
        assertEquals("No. of Units - 10", text(office, R.id.prop_no_of_units));
        assertEquals("Availablity - 4", text(office, R.id.prop_ava));
        View shop = includeRow(detail, 1);
        assertEquals("Front Side Shop", text(shop, R.id.pro_size_type));
        // A second include in the same project still uses Lac, so the unit is chosen per row.
        assertEquals("Starts From : ₹ 35.00 Lac", text(shop, R.id.pro_price));
    }

    @Test
    public void galleryShowsEveryProjectImageAndOpensTheTappedOne() {
        PropertyDetailActivity detail = openProject(0);
        // The detail's image count and the gallery grid size must agree at three.
        assertEquals("3", text(detail.getWindow().getDecorView(), R.id.img_count));
        detail.findViewById(R.id.prop_img).performClick();
        ProjectGalleryActivity gallery = AppDriver.follow(detail, ProjectGalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.grid_view);
        assertEquals(3, grid.getCount());
        // Builds row 0 with a null convertView to check that each cell holds an ImageView.
        assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_image) instanceof ImageView);
        AppDriver.tap(grid, 1);
        // Position 1 in the grid maps to image file 2.jpeg under projectImageUrl.
        assertShowsFullImage(gallery, Urls.projectImageUrl + "1/2.jpeg");
    }

    @Test
    public void fullImageOfflineSaysNoInternetAndLoadsNothing() {
        PropertyDetailActivity detail = openProject(0);
        detail.findViewById(R.id.prop_img).performClick();
        ProjectGalleryActivity gallery = AppDriver.follow(detail, ProjectGalleryActivity.class);
        // Going offline only after the gallery has loaded means only the full-image screen meets
        // the missing connection.
        AppDriver.goOffline();
        AppDriver.tap(gallery.findViewById(R.id.grid_view), 0);
        ShowFullImageActivity full = AppDriver.follow(gallery, ShowFullImageActivity.class);
        assertEquals("No Internet", AppDriver.toast());
        // A null last URL shows the WebView was never asked to load anything.
        assertNull(shadowOf((WebView) full.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void enquiryRefusesEmptyFieldsOneAtATimeAndSendsNothing() {
        PropertyDetailActivity detail = openProject(0);
        detail.findViewById(R.id.enquiry).performClick();
        EnquiryActivity enquiry = AppDriver.follow(detail, EnquiryActivity.class);
        assertEquals("Enquiry", enquiry.getSupportActionBar().getTitle());
        EditText name = enquiry.findViewById(R.id.input_name);
        EditText mobile = enquiry.findViewById(R.id.input_mobile);
        EditText message = enquiry.findViewById(R.id.input_message);
        View send = enquiry.findViewById(R.id.send_enquiry);

        // Fields are checked in order name, mobile, message, stopping at the first empty one, so
        // only name carries an error.
        send.performClick();
        assertEquals("Please Enter Name", String.valueOf(name.getError()));
        assertNull(mobile.getError());
        name.setText("Amit Patil");
        send.performClick();
        assertEquals("Please Enter Mobile", String.valueOf(mobile.getError()));
        assertNull(message.getError());
        mobile.setText("9823011111");
        // A message made only of spaces counts as empty.
        message.setText("   ");
        send.performClick();
        assertEquals("Please Enter Message", String.valueOf(message.getError()));

        // Had anything gone out, the stand-in's "0" would show "Error Occured".
        long end = System.currentTimeMillis() + 1000;
        // Waits a full second of wall-clock time so that any reply would have had time to arrive
        // before the toast is checked.
        AppDriver.waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(AppDriver.toast());
        assertFalse(enquiry.isFinishing());
        assertTrue(PortalStandIn.rows("enquiries").isEmpty());

        // Up closes the enquiry screen without sending.
        shadowOf(enquiry).clickMenuItem(android.R.id.home);
        assertTrue(enquiry.isFinishing());
    }

    @Test
    public void fullEnquiryIsStoredForThatProjectAndTheScreenCloses() {
        // The saved login becomes the stored user_id below.
        AppDriver.saveLogin("3");
        PropertyDetailActivity detail = openProject(1);
        detail.findViewById(R.id.enquiry).performClick();
        EnquiryActivity enquiry = AppDriver.follow(detail, EnquiryActivity.class);
        ((EditText) enquiry.findViewById(R.id.input_name)).setText("Sanjay Wankhede");
        ((EditText) enquiry.findViewById(R.id.input_mobile)).setText("9890076543");
        ((EditText) enquiry.findViewById(R.id.input_message)).setText("Please call about a 1500 sq.ft plot.");
        enquiry.findViewById(R.id.send_enquiry).performClick();
        AppDriver.waitUntil(enquiry::isFinishing);
        assertEquals("Enquiry Sent", AppDriver.toast());
        List<Map<String, String>> stored = PortalStandIn.rows("enquiries");
        assertEquals(1, stored.size());
        // Map.of equality also proves the row has no other columns; id "1" shows it is the first
        // enquiry, and pro_id "2" belongs to grid position 1.
        assertEquals(Map.of("id", "1", "pro_id", "2", "user_id", "3", "name", "Sanjay Wankhede",
                "mobile", "9890076543", "message", "Please call about a 1500 sq.ft plot."), stored.get(0));
    }
}
