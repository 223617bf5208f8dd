package com.google.android.gms.maps;

import android.content.Context;

/** Stand-in for Google Maps (a renderer and service not served here): nothing to set up. */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
