package com.google.android.gms.maps.model;

/** Stand-in for Google Maps (a renderer and service not served here): a line on the map. */
public final class Polyline {

    public final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
