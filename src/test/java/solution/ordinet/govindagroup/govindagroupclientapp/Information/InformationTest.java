/*
 * Robolectric tests for the information screens: the approved-bank list and contact details opened
 * from the home drawer, the AMC map WebView page with its timed progress bar, and the city map.
 * Two tests check the map page's network check offline and on a device with only Wi-Fi, and the
 * latter also runs the full-image page, which uses the same check. Each test starts from
 * AppDriver.freshPortal.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solution.ordinet.govindagroup.govindagroupclientapp.AppDriver;
import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.Home.ShowFullImageActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/** Approved banks, contact details, the AMC map page (and the full-image page's same network check), the city map. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Before
    public void setUp() {
        AppDriver.freshPortal();
    }

    @Test
    public void banksAndContactOpenFromTheDrawer() {
        MainActivity main = AppDriver.startApp();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer handler is called directly with the menu item, skipping the drawer animation.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_bank));
        ListView banks = AppDriver.follow(main, BankApprovedActivity.class).findViewById(R.id.bank_list);
        assertEquals(6, banks.getCount());
        // Adapter items are plain strings, compared as they are.
        assertEquals("State Bank of India", banks.getItemAtPosition(0));

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_contact));
        ContactDetailsActivity contact = AppDriver.follow(main, ContactDetailsActivity.class);
        TextView phone = contact.findViewById(R.id.contact_phone);
        TextView email = contact.findViewById(R.id.contact_email);
        assertEquals("+91 9800000000", phone.getText().toString());
        // The shown number keeps its space while the tel: link drops it, so display text and link
        // are built separately.
        assertEquals("tel:+919800000000", phone.getUrls()[0].getURL());
        assertEquals("mailto:info@portal.example", email.getUrls()[0].getURL());
    }

    @Test
    public void amcMapPageLoadsTheMapAndHidesTheBarAfterThreeSeconds() {
        AmravatiCorporationMapActivity page = Robolectric.setupActivity(AmravatiCorporationMapActivity.class);
        // The page loads Urls.Map as soon as it is created.
        assertEquals(Urls.Map, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        View progress = page.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Advances the paused main looper clock by 3000 ms so that the delayed task hiding the bar
        // runs; without this the bar stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void amcMapPageOfflineLoadsNothing() {
        // Offline must be set before the activity is created, because the check runs during setup.
        AppDriver.goOffline();
        AmravatiCorporationMapActivity page = Robolectric.setupActivity(AmravatiCorporationMapActivity.class);
        assertEquals("No Internet", AppDriver.toast());
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void mapAndFullImagePagesLoadOnAWifiOnlyDevice() {
        // The network check must treat a Wi-Fi connection as online for both pages to load.
        AppDriver.wifiOnly();
        AmravatiCorporationMapActivity page = Robolectric.setupActivity(AmravatiCorporationMapActivity.class);
        assertEquals(Urls.Map, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The full-image page reads the image URL from the "image" extra.
        Intent image = new Intent(page, ShowFullImageActivity.class).putExtra("image", Urls.projectImageUrl + "1/1.jpeg");
        ShowFullImageActivity full = Robolectric.buildActivity(ShowFullImageActivity.class, image).setup().get();
        assertEquals(Urls.showImage + "?image=" + Urls.projectImageUrl + "1/1.jpeg",
                shadowOf((WebView) full.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void cityMapCentresOnAmravatiWithItsMarker() {
        AmravatiMapActivity map = Robolectric.setupActivity(AmravatiMapActivity.class);
        // In these tests the map view is a TextView describing the camera and markers; shown is
        // the assertion message so a mismatch prints the whole text.
        String shown = ((TextView) map.findViewById(R.id.map)).getText().toString();
        assertTrue(shown, shown.contains("Camera: 20.932, 77.7523 zoom 14.0"));
        assertTrue(shown, shown.endsWith("Markers: Amravati"));
    }
}
