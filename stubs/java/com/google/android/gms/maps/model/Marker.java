package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for Google Maps (a renderer and service not served here): a marker on the map. */
public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public Bitmap icon(Context context) {
        return options.getIcon() != null ? options.getIcon().getBitmap(context) : null;
    }
}
