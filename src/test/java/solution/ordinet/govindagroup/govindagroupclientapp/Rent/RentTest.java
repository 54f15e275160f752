/*
 * Drives the rent screens of the app under Robolectric against the portal that PortalStandIn
 * serves. rentList opens the list from the home drawer, openList builds the list activity from the
 * intent that was started, and detail taps a row and follows to the detail screen. The tests then
 * read the views and compare them with PortalStandIn.rows. Each list controller is kept in lists
 * until stopPolling destroys it, and the field list always holds the list opened last.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalStandIn;
import solution.ordinet.govindagroup.govindagroupclientapp.AppDriver;
import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Home.ShowFullImageActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/** Properties for rent, from the drawer to the list, the detail, its gallery and admin removal. */
@RunWith(RobolectricTestRunner.class)
public class RentTest {

    /**
     * Every list controller built in a test, in opening order. The one at index 0 is the list
     * reached from the drawer.
     */
    private final List<ActivityController<PropertyOnRentListActivity>> lists = new ArrayList<>();
    /**
     * Activity of the controller added last; detail and the removal test read it after a second
     * list has been opened.
     */
    private PropertyOnRentListActivity list;

    @Before
    public void setUp() {
        AppDriver.freshPortal();
    }

    @After
    public void stopPolling() {
        // Runs after every test, even a failed one, so no list is left running into the next test.
        lists.forEach(ActivityController::destroy);
    }

    /** Opens the list that `from` started, kept so that its timer is stopped after the test. */
    private ListView openList(Activity from) {
        // getNextStartedActivity consumes the intent, so a later peek or follow on the same
        // activity sees only activities started after this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PropertyOnRentListActivity.class.getName(), next.getComponent().getClassName());
        // Built with the very intent that was started, so the list gets whatever extras the caller
        // put on it; setup takes the activity through create, start and resume.
        lists.add(Robolectric.buildActivity(PropertyOnRentListActivity.class, next).setup());
        list = lists.get(lists.size() - 1).get();
        ListView rows = list.findViewById(R.id.prop_list);
        // The adapter is not there right after setup, so this waits for it before any row is read.
        AppDriver.waitUntil(() -> rows.getAdapter() != null);
        return rows;
    }

    /** From the app's start through the drawer to the first page of the rent list. */
    private ListView rentList() {
        MainActivity main = AppDriver.startApp();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the drawer's handler directly with the rent item instead of tapping the drawer;
        // openList then checks that the handler started the list.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rent));
        return openList(main);
    }

    private PropertyRentDetailActivity detail(ListView rows, int position) {
        AppDriver.tap(rows, position);
        // Follows from the list opened last, which is the activity that owns the tapped rows.
        return AppDriver.follow(list, PropertyRentDetailActivity.class);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void listPagesUntilZeroAndOpensTheTappedRow() {
        ListView rows = rentList();
        // getCount includes footers, so the first page is 10 rows plus the single footer at
        // position 10.
        assertEquals(10, rows.getCount() - rows.getFooterViewsCount());
        assertEquals(1, rows.getFooterViewsCount());
        assertFalse("the footer takes no taps", rows.getAdapter().isEnabled(10));
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Sai Krupa Apartment", text(first.findViewById(R.id.prop_name)));
        assertEquals("Rent - Rs. 12000 /-", text(first.findViewById(R.id.prop_rent)));
        assertEquals("Specification : Flat", text(first.findViewById(R.id.prop_type)));

        // With 12 seeded rentals, the second fetch (start 10, limit 10) adds 2 rows at positions
        // 10 and 11. The third (start 12) gets "0", and the footer then goes away.
        AppDriver.waitUntil(() -> rows.getFooterViewsCount() == 0);
        assertEquals(12, rows.getCount());
        assertEquals("Rent - Rs. 35000 /-", text(rows.getAdapter().getView(11, null, rows).findViewById(R.id.prop_rent)));
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so this proves the
        // list cancelled its timer after the empty page, not just hid the footer.
        assertThrows(IllegalStateException.class, () -> list.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));

        // Position 10 is the first row of the second page, so this checks that appended rows open
        // the right property.
        AppDriver.tap(rows, 10);
        Intent open = shadowOf(list).peekNextStartedActivity();
        assertEquals(PropertyRentDetailActivity.class.getName(), open.getComponent().getClassName());
        String[] extras = {"id", "reg", "name", "desc", "type", "rent", "address", "map_link", "builtup",
                "sp_builtup", "carpet", "user_id"};
        // Relies on the rentals data's column order matching extras: the i-th value of seeded row
        // 10 is compared with the i-th extra.
        List<String> seeded = new ArrayList<>(PortalStandIn.rows("rentals").get(10).values());
        for (int i = 0; i < extras.length; i++) {
            assertEquals(extras[i], seeded.get(i), open.getStringExtra(extras[i]));
        }
    }

    @Test
    public void slowRepliesAddEachPageOnceOnOneQueueThatStopsWithTheScreen() throws InterruptedException {
        ListView rows = rentList();
        // The count before the delay; it must be the same once the held page has arrived.
        long open = AppDriver.requestThreads();
        // The portal answers the next page only after two more polls have come due.
        synchronized (PortalStandIn.class) {
            // reply is static synchronized, so holding PortalStandIn's class lock blocks every
            // answer for 4.5 s while polls keep coming due.
            Thread.sleep(4500);
        }
        AppDriver.waitUntil(() -> rows.getFooterViewsCount() == 0);
        // Still 12: polls that came due while the reply was held must not add the second page
        // again.
        assertEquals(12, rows.getCount());
        assertEquals(open, AppDriver.requestThreads());
        // Taken out of lists before it is destroyed, so stopPolling doesn't destroy it a second
        // time.
        lists.remove(0).destroy();
        // Polled, because the threads end some time after destroy returns.
        AppDriver.waitUntil(() -> AppDriver.requestThreads() <= open - 4);
    }

    @Test
    public void detailShowsFieldsOwnerAndGallery() {
        PropertyRentDetailActivity detail = detail(rentList(), 0);
        assertEquals("Sai Krupa Apartment", text(detail.findViewById(R.id.prop_name)));
        assertEquals("Rajapeth, Amravati", text(detail.findViewById(R.id.prop_add)));
        assertEquals("Rs. 12000 /-", text(detail.findViewById(R.id.prop_rent)));
        assertEquals("950Sq. Ft.", text(detail.findViewById(R.id.text_built)));
        assertEquals("1100Sq. Ft.", text(detail.findViewById(R.id.text_sp_built)));
        assertEquals("800Sq. Ft.", text(detail.findViewById(R.id.text_carpet)));
        // Owner and image count are filled later than the other fields, so the test waits until
        // both texts are non-empty.
        AppDriver.waitUntil(() -> !text(detail.findViewById(R.id.user_name)).isEmpty() && !text(detail.findViewById(R.id.img_count)).isEmpty());
        assertEquals("Sanjay Wankhede", text(detail.findViewById(R.id.user_name)));
        assertEquals("9890076543", text(detail.findViewById(R.id.user_no)));
        assertEquals("sanjay.wankhede@example.in", text(detail.findViewById(R.id.user_email)));
        // Property 1 has 2 stored images, and the gallery grid below must show the same 2.
        assertEquals("2", text(detail.findViewById(R.id.img_count)));

        detail.findViewById(R.id.prop_img).performClick();
        PropertyGalleryActivity gallery = AppDriver.follow(detail, PropertyGalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        AppDriver.tap(grid, 1);
        ShowFullImageActivity full = AppDriver.follow(gallery, ShowFullImageActivity.class);
        WebView web = full.findViewById(R.id.webview);
        // Position 1 is image 2.jpeg. The full-image screen loads showImage with the file's URL as
        // the image parameter, unencoded.
        assertEquals(Urls.showImage + "?image=" + Urls.propertyImgUrl + "1/2.jpeg", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void detailHidesEmptyAreasAndAMissingGallery() {
        ListView rows = rentList();
        // Row 2 has a built-up area but no super built-up area, and the empty section is hidden
        // rather than shown blank.
        PropertyRentDetailActivity shop = detail(rows, 2);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.lay_built).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.lay_sp_built).getVisibility());
        assertEquals("250Sq. Ft.", text(shop.findViewById(R.id.text_carpet)));

        // Row 5 has neither built-up nor carpet area and no stored images.
        PropertyRentDetailActivity plot = detail(rows, 5);
        assertEquals(View.GONE, plot.findViewById(R.id.lay_built).getVisibility());
        assertEquals(View.GONE, plot.findViewById(R.id.lay_carpet).getVisibility());
        View count = plot.findViewById(R.id.img_count);
        // The count only hides once the image reply is in, hence the wait; after that the image
        // view takes no clicks.
        AppDriver.waitUntil(() -> count.getVisibility() == View.GONE);
        assertFalse(plot.findViewById(R.id.prop_img).isEnabled());
    }

    @Test
    public void adminRemovalChecksTheCredentials() {
        PropertyRentDetailActivity detail = detail(rentList(), 0);
        detail.findViewById(R.id.remove_prop).performClick();
        // The removal button opens a dialog, and getLatestDialog returns it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText user = dialog.findViewById(R.id.admin_username);
        EditText pass = dialog.findViewById(R.id.admin_password);
        View check = dialog.findViewById(R.id.btn_check_remove);

        // Username empty while a password is set: the username error is reported.
        pass.setText("admin123");
        check.performClick();
        assertEquals("Please enter Username", user.getError().toString());
        user.setText("admin");
        // A password of only a space is refused like an empty one.
        pass.setText(" ");
        check.performClick();
        assertEquals("Please enter Password", pass.getError().toString());
        // Neither refused entry closes the dialog or shows a toast.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(AppDriver.toast());

        // One character short of the working password: nothing is removed, and the detail stays
        // open.
        pass.setText("admin12");
        check.performClick();
        AppDriver.waitUntil(() -> AppDriver.toast() != null);
        assertEquals("You are not Admin", AppDriver.toast());
        assertEquals(12, PortalStandIn.rows("rentals").size());
        assertFalse(detail.isFinishing());

        pass.setText("admin123");
        check.performClick();
        // The right login removes the row with id 1 and finishes the detail, with the list under
        // it already finishing too.
        AppDriver.waitUntil(detail::isFinishing);
        assertTrue(PortalStandIn.rows("rentals").stream().noneMatch((Map<String, String> r) -> r.get("id").equals("1")));
        assertTrue(list.isFinishing());
        // The finishing detail starts a fresh list, and the seeded property that followed the
        // removed one is now its first row.
        ListView fresh = openList(detail);
        assertEquals("Deshmukh Bungalow", text(fresh.getAdapter().getView(0, null, fresh).findViewById(R.id.prop_name)));
    }
}
