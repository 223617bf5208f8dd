package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric (a crash-reporting service not served here): takes the kits, reports nothing. */
public final class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return INSTANCE;
    }
}
