/*
 * Robolectric tests drive MainActivity against the test server that ServerTestBase provides, with
 * the app's data loaded before each test. Each test builds a fully set-up activity through main(),
 * which can take an intent made by extra() carrying one string extra. The tests check the tab
 * header colours, the favourites badge, the stored view mode, the device profile sent to the
 * server, the launch extras, the location permission callback, the offline fallback and the news
 * tab. Tests that stop the server start it again in a finally block so that later tests find it
 * running.
 */
package nl.beldaza.n8_android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.factory.PoiCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTestBase {

    /**
     * Runs loadData before every test, so each test starts with the app's data already loaded.
     */
    @Before
    public void load() throws Exception {
        loadData();
    }

    private static MainActivity main(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist when the tests look them up.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Builds an explicit intent for MainActivity with one string extra. The tests use the key as a
     * launch flag and repeat the key as the value.
     */
    private static Intent extra(String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(key, value);
    }

    @Test
    public void tabsBadgeViewModeAndProfile() throws Exception {
        MainActivity activity = main(null);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab index 2 is the musea tab. Selecting it must set the toolbar title to MUSEA and give
        // the toolbar the musea primary colour.
        tabs.getTabAt(2).select();
        assertEquals("MUSEA", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(AppThemeHelper.getColour(R.color.museacolorPrimary), ((ColorDrawable) toolbar.getBackground()).getColor());

        TextView badge = activity.findViewById(R.id.badgeText1);
        // Adding two favourites must set the badge to 2, and removing one must set it to 1. The
        // badge therefore follows the current favourites set and does not count only additions.
        PoiCache.getInstance().addFavourite("e2");
        PoiCache.getInstance().addFavourite("e4");
        waitFor(() -> badge.getText().toString().equals("2"));
        PoiCache.getInstance().removeFavourite("e4");
        waitFor(() -> badge.getText().toString().equals("1"));

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(3);
        // Choosing spinner position 3 must save "Map" under Spinner-setting. A second activity
        // must then restore position 3 from that preference, and the saved value must still be
        // there afterwards.
        waitFor(() -> "Map".equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("Spinner-setting", null)));
        MainActivity restarted = main(null);
        waitFor(() -> ((Spinner) restarted.findViewById(R.id.spinner)).getSelectedItemPosition() == 3);
        assertEquals("Map", PreferenceManager.getDefaultSharedPreferences(activity).getString("Spinner-setting", null));

        // The profile reaches the server asynchronously, so the test waits for it before it checks
        // that OS is android and that TOKEN is non-empty.
        waitFor(() -> device().profile != null);
        assertEquals("android", device().profile.get("OS").asText());
        assertTrue(device().profile.get("TOKEN").asText().length() > 0);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmallPhoneShowsEachTabLabelOnOneLine() throws Exception {
        // A 320 by 470 dp screen with native graphics measures text for real, so getLineCount
        // shows how each custom tab label actually wraps.
        TabLayout tabs = main(null).findViewById(R.id.tabs);
        waitFor(() -> tabs.getWidth() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals(1, ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.texticon)).getLineCount());
        }
    }

    @Test
    public void extrasAndThePermissionOpenTheirScreens() throws Exception {
        // The nacht extra must open pager page 4, and the search extra must open page 1.
        MainActivity activity = main(extra("nacht", "nacht"));
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        activity = main(extra("search", "search"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // A poiId extra must make MainActivity start the museum detail screen straight away and
        // pass the same id on.
        activity = main(extra("poiId", "m1"));
        Intent detail = nextStarted(activity);
        assertEquals(DetailedPoiActivityMusea.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("poiId"));

        boolean[] reloaded = {false};
        // A local receiver for data-reloaded checks that granting fine location under request code
        // 101 makes the activity reload its data and announce it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloaded[0] = true;
            }
        }, new IntentFilter("data-reloaded"));
        activity.onRequestPermissionsResult(101, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> reloaded[0]);
    }

    @Test
    public void aFailingProfileReturnsToTheSplash() throws Exception {
        // With the server stopped, the profile request fails. The activity must show the toast
        // saying an internet connection is needed, and after a pause and resume it must start
        // SplashScreen.
        server.stop();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("De Museumnacht app heeft een internet connectie nodig.", ShadowToast.getTextOfLatestToast());
            controller.pause().resume();
            assertEquals(SplashScreen.class.getName(), nextStarted(controller.get()).getComponent().getClassName());
        } finally {
            // Started again in finally, so a failed assertion does not leave the later tests
            // without a server.
            startServer();
        }
    }

    @Test
    public void newsTab() throws Exception {
        MainActivity activity = main(null);
        ListView news = activity.findViewById(R.id.poiListNieuws);
        // The news list starts with 3 items. Clicking the first item's image must start an
        // activity whose data string is that item's link.
        assertEquals(3, news.getAdapter().getCount());
        news.getAdapter().getView(0, null, news).findViewById(R.id.imageNieuws).performClick();
        assertEquals("https://news.example/programma", nextStarted(activity).getDataString());

        // In the good-to-know list, the first row's link must open FavoriteCodeActivity and the
        // second row's link must open LogInFacebook.
        ListView goodToKnow = activity.findViewById(R.id.lvGTK);
        goodToKnow.getAdapter().getView(0, null, goodToKnow).findViewById(R.id.programmalink).performClick();
        assertEquals(FavoriteCodeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        goodToKnow.getAdapter().getView(1, null, goodToKnow).findViewById(R.id.programmalink).performClick();
        assertEquals(LogInFacebook.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Clicking the header picture must move the pager to page 1.
        activity.findViewById(R.id.headerpic).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // A fourth news item is added on the server. SwipeRefreshLayout has no public getter for
        // its listener, so the test reads the private mListener field by reflection and calls
        // onRefresh directly. The list must then grow to 4 and the refresh indicator must stop.
        server.pois().addObject().put("id", "n4").put("type", "news").put("title", "Extra nieuws");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> news.getAdapter().getCount() == 4);
        waitFor(() -> !swipe.isRefreshing());

        // A refresh while the server is down must still end the refreshing state.
        server.stop();
        try {
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            waitFor(() -> !swipe.isRefreshing());
        } finally {
            startServer();
        }
        // An event search built after both refreshes must still count 6 events.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("6 evenementen", ((TextView) search.findViewById(R.id.eventnr)).getText().toString());
    }
}
