package com.google.android.gms.maps;

/** Stand-in for Google Maps (a renderer and service not served here): told when the map is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
