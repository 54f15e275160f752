/*
 * Robolectric tests that reach the home screen the way a user does: from the splash screen,
 * following the app's own Intents through AppDriver against PortalStandIn. Each test resets that
 * portal's seed data first, so counts such as three projects and three notifications hold in every
 * test. The badge test seeds the local Noti table before start-up so that the badge count can be
 * checked as a difference, then follows the app into the notification list and back. The drawer
 * test runs once without a saved login and once with one, to check both the gated entries and the
 * open ones.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalStandIn;
import solution.ordinet.govindagroup.govindagroupclientapp.AppDriver;
import solution.ordinet.govindagroup.govindagroupclientapp.FeedBack.FeedBackActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Information.BankApprovedActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Information.ContactDetailsActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.MyAccount.MyAccountActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Notifications.NotificationActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Rent.PropertyOnRentListActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/** The home screen, its badge and notifications, the push token, the drawer, share. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Resets the portal's data and clears Glide loads left over from an earlier test, so a
        // write from one test, such as a token row, cannot leak into the next.
        AppDriver.freshPortal();
    }

    @Test
    public void homeShowsRatingAndProjectsAndOpensTheTappedProject() {
        MainActivity main = AppDriver.startApp();
        TextView rating = main.findViewById(R.id.text_rating);
        // The rating arrives by its own request, so startApp's wait for the grid does not cover
        // it.
        AppDriver.waitUntil(() -> rating.length() > 0);
        assertEquals("Rating: 4.4 / 5", rating.getText().toString());
        assertEquals("Sunrise Homes", main.getSupportActionBar().getTitle());

        GridView grid = main.findViewById(R.id.project_grid);
        // The seed holds three projects; the progress bar is hidden once the grid has been filled.
        assertEquals(3, grid.getCount());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        // Builds the cell straight from the adapter, so no layout pass is needed to read its
        // texts.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Green Valley Plots", ((TextView) cell.findViewById(R.id.grid_name)).getText().toString());
        assertEquals("Badnera Road, Amravati", ((TextView) cell.findViewById(R.id.grid_address)).getText().toString());

        // Only the Intent is checked here; the details screen itself is never started.
        AppDriver.tap(grid, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PropertyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        assertEquals("Green Valley Plots", detail.getStringExtra("name"));
        assertEquals("Garden,Security", detail.getStringExtra("facility"));
        // Fields the project does not have arrive as empty strings, not as missing extras.
        assertEquals("", detail.getStringExtra("map"));
        assertEquals("", detail.getStringExtra("reg_detail"));
        // The image address is Urls.projectImageUrl, then the project id, then "/1.jpeg".
        assertEquals(Urls.projectImageUrl + "2/1.jpeg", detail.getStringExtra("image"));
    }

    @Test
    public void badgeShowsNewNotificationsUntilTheyAreSeen() {
        // The table is created before the app starts, with a stored count of "1". With three
        // notifications on the server, the badge should read 3 − 1 = 2.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("govindaclient", 0, null);
        db.execSQL("CREATE TABLE Noti(count VARCHAR);");
        db.execSQL("INSERT INTO Noti VALUES('1');");
        MainActivity main = AppDriver.startApp();
        // The badge item and the plain bell are exclusive: while there are unseen notifications
        // only the badge item is visible.
        AppDriver.waitUntil(() -> main.menu.findItem(R.id.action_new_notification).isVisible());
        assertFalse(main.menu.findItem(R.id.action_notification).isVisible());
        View badge = MenuItemCompat.getActionView(main.menu.findItem(R.id.action_new_notification));
        assertEquals("2", ((TextView) badge.findViewById(R.id.item_badge)).getText().toString());

        // Tapping the badge view itself, not the menu item, finishes the home screen as it opens
        // the list.
        badge.performClick();
        assertTrue(main.isFinishing());
        NotificationActivity notifications = AppDriver.follow(main, NotificationActivity.class);
        ListView list = notifications.findViewById(R.id.noti_list);
        AppDriver.waitUntil(() -> list.getAdapter() != null);
        // All three seeded notifications are listed, and the newest is expected at position 0.
        assertEquals(3, list.getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Bookings open", ((TextView) newest.findViewById(R.id.noti_title)).getText().toString());
        assertEquals("2024-05-01", ((TextView) newest.findViewById(R.id.noti_date)).getText().toString());

        // Viewing the list stored "3". Back starts a new home screen, whose badge then compares 3
        // with 3.
        notifications.onBackPressed();
        MainActivity fresh = AppDriver.home(notifications);
        // menu is null until the new screen builds its options menu, so the null check must come
        // first.
        AppDriver.waitUntil(() -> fresh.menu != null && fresh.menu.findItem(R.id.action_notification).isVisible());
        assertFalse(fresh.menu.findItem(R.id.action_new_notification).isVisible());
    }

    @Test
    public void pushTokenIsUploaded() {
        AppDriver.startApp();
        // The token comes from the same FirebaseInstanceId the app uses, so the uploaded row must
        // match it exactly.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        AppDriver.waitUntil(() -> !PortalStandIn.rows("tokens").isEmpty());
        assertEquals(token, PortalStandIn.rows("tokens").get(0).get("token"));
    }

    @Test
    public void drawerOpensEachEntry() {
        MainActivity main = AppDriver.startApp();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        // No login is saved yet, so both gated entries only show a toast and start nothing.
        for (int item : new int[]{R.id.nav_account, R.id.nav_feedback}) {
            main.onNavigationItemSelected(drawer.findItem(item));
            assertEquals("Please login first to access this feature", AppDriver.toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        Map<Integer, Class<?>> screens = Map.of(R.id.nav_rent, PropertyOnRentListActivity.class,
                R.id.nav_bank, BankApprovedActivity.class, R.id.nav_contact, ContactDetailsActivity.class);
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            main.onNavigationItemSelected(drawer.findItem(screen.getKey()));
            // getNextStartedActivity removes the Intent it returns, so each pass sees only the
            // screen its own tap opened.
            assertEquals(screen.getValue().getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // External pages must open as ACTION_VIEW on exactly these addresses.
        Map<Integer, String> pages = Map.of(R.id.nav_map_amt, Urls.Map,
                R.id.nav_rr_rates, "http://www.igrmaharashtra.gov.in/eASR/eASRCommon.aspx?hDistName=Amravati",
                R.id.nav_loan_calc, "https://www.bajajfinserv.in/home-loan-emi-calculator");
        for (Map.Entry<Integer, String> page : pages.entrySet()) {
            main.onNavigationItemSelected(drawer.findItem(page.getKey()));
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Uri.parse(page.getValue()), browser.getData());
        }
        // Share goes through a chooser, so the ACTION_SEND Intent is read out of the chooser's
        // EXTRA_INTENT.
        main.onNavigationItemSelected(drawer.findItem(R.id.nav_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=solution.ordinet.govindagroup.govindagroupclientapp"));

        // Stores user id "1" as LoginActivity does; only a home screen started after this point
        // reads the login.
        AppDriver.saveLogin("1");
        MainActivity loggedIn = AppDriver.startApp();
        Menu loggedInDrawer = ((NavigationView) loggedIn.findViewById(R.id.nav_view)).getMenu();
        // With a login saved, both entries that showed a toast before now open their screens.
        loggedIn.onNavigationItemSelected(loggedInDrawer.findItem(R.id.nav_account));
        assertEquals(MyAccountActivity.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
        loggedIn.onNavigationItemSelected(loggedInDrawer.findItem(R.id.nav_feedback));
        assertEquals(FeedBackActivity.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }
}
