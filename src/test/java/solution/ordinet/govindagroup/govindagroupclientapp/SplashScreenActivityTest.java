/*
 * Starts the app from its splash screen under Robolectric and checks what a saved login leaves in
 * SplashScreenActivity.id, in the drawer header and in the app's SQLite database "govindaclient".
 * The last test stops the portal, so that no request is answered, and checks that a saved login
 * still reaches the home screen.
 */
package solution.ordinet.govindagroup.govindagroupclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalStandIn;
import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;

/** The start, through the splash screen to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() {
        AppDriver.freshPortal();
    }

    private static String headerName(MainActivity main) {
        return ((TextView) main.findViewById(R.id.username)).getText().toString();
    }

    @Test
    public void startsWithoutLoginAndSeedsNoti() {
        MainActivity main = AppDriver.startApp();
        // SplashScreenActivity.id is static and holds the logged-in user's id; "0" goes with the
        // Guest header.
        assertEquals("0", SplashScreenActivity.id);
        assertEquals("Guest", headerName(main));
        // After the first start, Noti holds exactly one row.
        Cursor noti = db().rawQuery("SELECT count FROM Noti", null);
        assertTrue(noti.moveToFirst());
        assertEquals(1, noti.getCount());
    }

    @Test
    public void savedLoginLoadsTheUserIntoTheDrawerHeader() {
        AppDriver.saveLogin("1");
        MainActivity main = AppDriver.startApp();
        assertEquals("1", SplashScreenActivity.id);
        assertEquals("Rahul Deshmukh", headerName(main));
    }

    @Test
    public void unknownSavedLoginIsDropped() {
        AppDriver.saveLogin("99");
        MainActivity main = AppDriver.startApp();
        assertEquals("0", SplashScreenActivity.id);
        assertEquals("Guest", headerName(main));
        // An id the portal doesn't know leaves no Users table at all, not just an empty one.
        Cursor users = db().rawQuery("SELECT name FROM sqlite_master WHERE name = 'Users'", null);
        assertEquals(0, users.getCount());
    }

    @Test
    public void savedLoginGoesHomeWhenThePortalCantBeReached() {
        AppDriver.saveLogin("1");
        PortalStandIn.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Runs 3.5 s of delayed main-thread work at once. The wait that follows covers work
        // finishing on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        AppDriver.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The saved id is kept even though the user could not be loaded.
        assertEquals("1", SplashScreenActivity.id);
    }

    private static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("govindaclient", 0, null);
    }
}
