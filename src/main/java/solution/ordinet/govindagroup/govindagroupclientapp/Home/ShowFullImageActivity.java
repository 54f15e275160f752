package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

/**
 * Shows one image through a server page in a WebView, so the built-in zoom controls give zooming.
 */
public class ShowFullImageActivity extends AppCompatActivity {

    WebView web;
    String image;
    Boolean connected;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_full_image);

        // A status bar colour takes effect only when the window draws system bar backgrounds and
        // is not translucent. That is why both flag changes come before setStatusBarColor.
        Window window = getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.black));


        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        actionBar.setTitle("Image");
        actionBar.setDisplayHomeAsUpEnabled(true);

        web = findViewById(R.id.webview);

        Intent intent = getIntent();
        if (intent != null) {
            // The caller must supply the "image" extra; it is passed on as the image query value.
            image  = intent.getExtras().getString("image");

        }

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
            // When offline, the page is never loaded and nothing retries. Reopening the screen is
            // the only way to try again.
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_LONG).show();
        } else {
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setBuiltInZoomControls(true);
            // The image value is appended as given, with no URL encoding.
            web.loadUrl(Urls.showImage + "?image=" +image);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }
}
