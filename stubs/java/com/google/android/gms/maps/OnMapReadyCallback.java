// Stand-in for the Google Maps SDK (a map renderer, which can't be had here): see SupportMapFragment.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
