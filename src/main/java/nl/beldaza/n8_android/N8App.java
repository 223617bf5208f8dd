package nl.beldaza.n8_android;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps its context for the classes that have none of their own.
 */
public class N8App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
