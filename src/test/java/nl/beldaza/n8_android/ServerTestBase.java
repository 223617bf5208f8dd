package nl.beldaza.n8_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import nl.beldaza.n8_android.activities.MainActivity;
import nl.beldaza.n8_android.factory.StoreData;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.utils.IdentUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server for a test class on the port that the app's server_url setting names.
 */
public abstract class ServerTestBase {

    protected static StubServer server;

    /** The port of the app's server_url setting. */
    public static int serverPort() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
    }

    public static void startServer() throws Exception {
        server = StubServer.start(serverPort());
    }

    /** The first test of a class starts the server, once the app and its settings exist. */
    @Before
    public void startServerOnce() throws Exception {
        if (server == null) {
            startServer();
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Each test starts with no search, filter or sort choice left by another. */
    @Before
    public void resetStoreData() throws Exception {
        Field instance = StoreData.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, new StoreData());
    }

    /** Selects the main screen's tab at this position and returns its fragment. */
    protected static <T extends Fragment> T tab(MainActivity activity, int position, Class<T> type) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The row that the adapter draws for this poi, into the recycled view when one is given. */
    protected static View rowOf(AdapterView<?> rows, String id, View recycled) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((Poi) rows.getAdapter().getItem(i)).getId().equals(id)) {
                return rows.getAdapter().getView(i, recycled, rows);
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** What the view with this id on one card shows for the first item, then for the second. */
    protected static String cardTexts(RecyclerView.Adapter cards, int id) {
        RecyclerView.ViewHolder card = cards.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < 2; position++) {
            cards.onBindViewHolder(card, position);
            texts.add(((TextView) card.itemView.findViewById(id)).getText().toString());
        }
        return texts.toString();
    }

    /** The shown texts under this view that break a line inside a word. */
    protected static List<String> splitWords(View view) {
        List<String> split = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getLayout() != null) {
            TextView text = (TextView) view;
            CharSequence chars = text.getText();
            for (int line = 0; line < text.getLineCount() - 1; line++) {
                int end = text.getLayout().getLineEnd(line);
                if (end < chars.length() && Character.isLetterOrDigit(chars.charAt(end - 1)) && Character.isLetterOrDigit(chars.charAt(end))) {
                    split.add(chars.toString());
                }
            }
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                split.addAll(splitWords(((ViewGroup) view).getChildAt(i)));
            }
        }
        return split;
    }

    /** The contrast ratio of this colour on the ground's colour, by the WCAG formula. */
    protected static double contrast(int colour, View ground) {
        double a = luminance(colour);
        double b = luminance(((ColorDrawable) ground.getBackground()).getColor());
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int colour) {
        double[] c = {Color.red(colour) / 255.0, Color.green(colour) / 255.0, Color.blue(colour) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** Gives the device a location fix at this point. */
    protected static void standAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** What the server keeps for this device. */
    protected static StubServer.Device device() {
        return server.device(IdentUtils.getInstance().getUserUUID());
    }

    /** Loads the data as the splash does and waits for its outcome: "complete" or "error". */
    protected static String loadData() throws InterruptedException {
        AtomicReference<String> outcome = new AtomicReference<>();
        StoreData.getInstance().loadData(new StoreData.LoadDataCallback() {
            @Override
            public void onComplete() {
                outcome.set("complete");
            }

            @Override
            public void onError() {
                outcome.set("error");
            }

            @Override
            public void updateProgress(int progress) {
            }
        });
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    /** The next activity that the given one started, past the system's permission requests. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            while (next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction())) {
                next[0] = shadowOf(activity).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
