/*
 * Shows a Google map centred on a fixed point with one marker. onCreate finds the map fragment in
 * the layout and requests the map asynchronously. onMapReady runs once the map exists, stores it,
 * moves the camera to the point at zoom level 14, and adds a marker there.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Information;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import solution.ordinet.govindagroup.govindagroupclientapp.R;

public class AmravatiMapActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amravati_map);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map can be used only after the callback to onMapReady, and this activity is the
        // receiver.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        LatLng LatBegin = new LatLng(20.9320, 77.7523);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatBegin, 14));
        mMap.addMarker(new MarkerOptions().position(LatBegin).title("Amravati"));

        // This targets the same point and keeps the current zoom, so the view set just above does
        // not change.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(LatBegin));
    }
}
