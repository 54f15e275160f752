/*
 * Loads the page at Urls.Map into a WebView only when the device reports a connected mobile or
 * Wi-Fi network. onCreate checks both networks once. If neither is connected, it shows a "No
 * Internet" toast and loads nothing. Otherwise it enables JavaScript and zoom controls, loads the
 * page, and hides the progress bar three seconds later. The up arrow finishes the activity.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Information;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

public class AmravatiCorporationMapActivity extends AppCompatActivity {

    /**
     * Only the delayed runnable hides this, so on the offline path it stays as the layout left it.
     */
    ProgressBar progress;
    WebView web;
    /**
     * Computed once in onCreate and never re-checked, so a connection gained later does not load
     * the page until the activity is created again.
     */
    Boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amravati_corporation_map);

        progress = findViewById(R.id.progress);
        web = findViewById(R.id.webview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("AMC Map");

        connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only mobile and Wi-Fi count here. A device connected through any other network type is
        // treated as offline; a device without one of the two (no info) counts the other alone.
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            //we are connected to a network
            connected = true;
        } else
            connected = false;

        if (connected == false) {
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_LONG).show();
        } else {
            // Hide the progress bar after a fixed delay
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    progress.setVisibility(View.GONE);
                }
            }, 3000);
            // These settings are applied before loadUrl so that scripts and zoom are in effect for
            // the first load.
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setBuiltInZoomControls(true);
            web.loadUrl(Urls.Map);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Items other than the up arrow go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
