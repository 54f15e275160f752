// Stand-in for the Google Maps SDK (a map renderer, which can't be had here): keeps the camera and
// the markers and writes them into the map fragment's text view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final TextView view;
    private final List<String> markers = new ArrayList<>();
    private LatLng target;
    private float zoom;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        show();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options.getTitle());
        show();
    }

    private void show() {
        view.setText("Camera: " + target.latitude + ", " + target.longitude + " zoom " + zoom
                + "\nMarkers: " + String.join(", ", markers));
    }
}
