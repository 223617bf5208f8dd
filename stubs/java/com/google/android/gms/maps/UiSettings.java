package com.google.android.gms.maps;

/** Stand-in for Google Maps (a renderer and service not served here): the plain map has no controls. */
public final class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
