package solution.ordinet.govindagroup.govindagroupclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.NetworkDispatcher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStandIn;
import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;

/** Drives the app as a person does: from the splash screen, through the app's own Intents, against the portal stand-in. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the portal stand-in once per JVM and gives it its seed data again. */
    public static void freshPortal() {
        PortalStandIn.start();
        PortalStandIn.reset();
        forgetUnfinishedImageLoads();
    }

    /**
     * Glide lives once per sandbox, across tests. A load still running when a test ended lost its
     * reply with that test's looper and would keep its key, so that the same load in a later test
     * waited on it for ever.
     */
    private static void forgetUnfinishedImageLoads() {
        try {
            Field engine = Glide.class.getDeclaredField("engine");
            engine.setAccessible(true);
            Field jobs = Engine.class.getDeclaredField("jobs");
            jobs.setAccessible(true);
            ((Map<?, ?>) jobs.get(engine.get(Glide.get(RuntimeEnvironment.getApplication())))).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the background requests run until the condition holds (20 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a login as LoginActivity does. */
    public static void saveLogin(String id) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("govindaclient", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS Users(id VARCHAR);");
        db.execSQL("INSERT INTO Users VALUES(?)", new Object[]{id});
    }

    /** Launches the app and follows it through the splash to the home screen, with the projects loaded. */
    public static MainActivity startApp() {
        return throughSplash(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /** Waits out the splash screen and follows it to the home screen. */
    public static MainActivity throughSplash(SplashScreenActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        return home(splash);
    }

    /** Follows the Intent that opens the home screen and waits for its project grid. */
    public static MainActivity home(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        MainActivity main = follow(from, MainActivity.class);
        AdapterView<?> grid = main.findViewById(R.id.project_grid);
        waitUntil(() -> grid.getAdapter() != null);
        return main;
    }

    /** Opens the screen that the activity's last Intent started, checking that it is the expected one. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // A device draws a new screen's first frame (and so its toolbar's menu) before any reply
        // arrives; here the stand-in, which answers under its class lock, waits for that frame.
        synchronized (PortalStandIn.class) {
            T activity = Robolectric.buildActivity(expected, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            return activity;
        }
    }

    /** Taps a row or cell of a list or grid. */
    public static void tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    /** Takes mobile data and Wi-Fi both down, the two networks the app checks. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** A device without a mobile radio, on Wi-Fi. */
    public static void wifiOnly() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Volley's network threads now running: four for each request queue not stopped. */
    public static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
