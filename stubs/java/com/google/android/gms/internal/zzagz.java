package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for a Google Play services helper (not served here): runs work on the main thread. */
public final class zzagz {

    private zzagz() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
