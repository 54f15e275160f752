/*
 * Robolectric tests for logging in by mobile number and OTP and for sending feedback with a star
 * rating. The login tests open LoginActivity from the home toolbar, request an OTP, read it from
 * PortalStandIn and verify it, then check the local SQLite Users table and that the app restarts
 * through the splash screen as logged in. The feedback test submits twice with a saved login and
 * checks stored rows and the rating text on a new home screen. Each test starts from
 * AppDriver.freshPortal.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.LoginVerification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalStandIn;
import solution.ordinet.govindagroup.govindagroupclientapp.AppDriver;
import solution.ordinet.govindagroup.govindagroupclientapp.FeedBack.FeedBackActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.SplashScreenActivity;

/** Login by mobile and OTP, feedback with a rating. */
@RunWith(RobolectricTestRunner.class)
public class LoginFeedbackTest {

    @Before
    public void setUp() {
        AppDriver.freshPortal();
    }

    private static LoginActivity openLogin(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after startup, so the login item is awaited before being
        // selected.
        AppDriver.waitUntil(() -> toolbar.getMenu().findItem(R.id.action_login) != null);
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_login));
        return AppDriver.follow(main, LoginActivity.class);
    }

    /**
     * Reads the app's own local database directly; mode 0 is private, and only the id column is
     * read.
     */
    private static Cursor users() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("govindaclient", 0, null)
                .rawQuery("SELECT id FROM Users", null);
    }

    @Test
    public void loginByOtpRestartsTheAppLoggedIn() {
        MainActivity main = AppDriver.startApp();
        LoginActivity login = openLogin(main);
        login.input_mobile.setText("9822012345");
        login.send_otp.performClick();
        AppDriver.waitUntil(() -> login.lay_otp.getVisibility() == View.VISIBLE);
        assertEquals("OTP Sent", AppDriver.toast());

        // The OTP is taken from what the portal issued for user 1, the owner of this mobile
        // number.
        login.input_otp.setText(PortalStandIn.lastOtp("1"));
        login.verify_otp.performClick();
        AppDriver.waitUntil(login::isFinishing);
        // A successful login closes both the login screen and the home screen it came from.
        assertTrue(main.isFinishing());
        Cursor users = users();
        assertTrue(users.moveToFirst());
        assertEquals("1", users.getString(0));

        // The app restarts through the splash screen, which then leads to a fresh home screen.
        MainActivity home = AppDriver.throughSplash(AppDriver.follow(login, SplashScreenActivity.class));
        assertEquals("Rahul Deshmukh", ((TextView) home.findViewById(R.id.username)).getText().toString());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        AppDriver.waitUntil(() -> toolbar.getMenu().findItem(R.id.action_login) != null);
        // Once logged in, the login item is still in the menu but hidden.
        assertFalse(toolbar.getMenu().findItem(R.id.action_login).isVisible());
    }

    @Test
    public void loginRefusesShortMobileUnknownNumberAndWrongOtp() {
        LoginActivity login = openLogin(AppDriver.startApp());
        login.input_mobile.setText("98220");
        login.send_otp.performClick();
        // A five-digit number is refused in the field without a request, so no toast is awaited.
        assertNotNull(login.input_mobile.getError());

        login.input_mobile.setText("9000000000");
        login.send_otp.performClick();
        AppDriver.waitUntil(() -> "This number is not registered".equals(AppDriver.toast()));
        // An unregistered number gets no OTP and keeps the OTP section hidden.
        assertNull(PortalStandIn.lastOtp("1"));
        assertEquals(View.GONE, login.lay_otp.getVisibility());

        login.input_mobile.setText("9765043210");
        login.send_otp.performClick();
        AppDriver.waitUntil(() -> login.lay_otp.getVisibility() == View.VISIBLE);
        login.verify_otp.performClick();
        // An empty OTP is refused in the field before any request.
        assertNotNull(login.input_otp.getError());
        login.input_otp.setText("0000");
        login.verify_otp.performClick();
        AppDriver.waitUntil(() -> "Invalid OTP".equals(AppDriver.toast()));
        assertFalse(login.isFinishing());
        // A wrong OTP must leave the local Users table empty.
        assertEquals(0, users().getCount());
    }

    @Test
    public void feedbackIsStoredAndCountsInTheRating() {
        AppDriver.saveLogin("1");
        // Each pass starts the app anew and sends one feedback, with 5 and then 1 stars.
        for (int stars : new int[]{5, 1}) {
            MainActivity main = AppDriver.startApp();
            NavigationView drawer = main.findViewById(R.id.nav_view);
            main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_feedback));
            FeedBackActivity feedback = AppDriver.follow(main, FeedBackActivity.class);
            EditText text = feedback.findViewById(R.id.input_feedback);
            View submit = feedback.findViewById(R.id.submit_feedback);
            // Stored count taken before the empty submit, so the later stored + 1 check also shows
            // the refused submit added nothing.
            int stored = PortalStandIn.rows("feedback").size();
            submit.performClick();
            assertNotNull(text.getError());

            ((RatingBar) feedback.findViewById(R.id.rating_bar)).setRating(stars);
            text.setText("Visited the site, " + stars + " stars");
            submit.performClick();
            AppDriver.waitUntil(feedback::isFinishing);
            assertEquals("Thank you for your feedback", AppDriver.toast());
            assertEquals(stored + 1, PortalStandIn.rows("feedback").size());
        }
        MainActivity fresh = AppDriver.startApp();
        TextView rating = fresh.findViewById(R.id.text_rating);
        AppDriver.waitUntil(() -> rating.length() > 0);
        // The rating is read from a new home screen after both new rows sit beside those already
        // in the feedback table.
        assertEquals("Rating: 3.9 / 5", rating.getText().toString());
    }
}
