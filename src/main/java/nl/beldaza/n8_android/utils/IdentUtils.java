package nl.beldaza.n8_android.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

import nl.beldaza.n8_android.N8App;

/**
 * Holds one per-install user id, created on first use and then kept in default shared preferences.
 */
public class IdentUtils {
    /** Singleton */
    private static final IdentUtils INSTANCE = new IdentUtils();

    private String uuid;

    private static final String PREFS_USER_ID = "N8userId";

    private IdentUtils() {}

    /** Get the global instance of the utilities */
    public static IdentUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Retrieve the user's UUID.
     * If no UUID has been generated before, an UUID will be generated and saved in the shared preferences.
     *
     * @return the user's UUID
     */
    public String getUserUUID() {
        // After the first call the id comes from memory and preferences are not read again.
        if(uuid != null) {
            return uuid;
        }

        uuid = loadUUID();
        // A new id is created only when none was stored, so it stays the same across restarts.
        if(uuid == null) {
            uuid = UUID.randomUUID().toString();
            saveUUID();
        }

        return uuid;
    }

    /**
     * Retrieve the user's UUID from the shared preferences.
     *
     * @return the user's UUID or null if no UUID has been found
     */
    private String loadUUID() {
        // Needs the N8App context to be available before the first call.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(N8App.getContext());

        return prefs.getString(PREFS_USER_ID, null);
    }


    /**
     * Store the user's UUID in the shared preferences.
     */
    private void saveUUID() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(N8App.getContext());

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREFS_USER_ID, uuid);
        // commit writes synchronously, so the id is on disk before the method returns.
        edit.commit();
    }
}
