package solution.ordinet.govindagroup.govindagroupclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;

/** Job 1: the start, through the splash screen to the home screen. */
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
        assertEquals("0", SplashScreenActivity.id);
        assertEquals("Guest", headerName(main));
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
        Cursor users = db().rawQuery("SELECT name FROM sqlite_master WHERE name = 'Users'", null);
        assertEquals(0, users.getCount());
    }

    private static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("govindaclient", 0, null);
    }
}
