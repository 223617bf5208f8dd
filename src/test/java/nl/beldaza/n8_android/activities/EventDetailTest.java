/*
 * Drives the event detail screen against the stub server after loading data as the splash does.
 * Each test builds DetailedPoiActivityProgramma for a poi id and checks its texts, the favourite
 * changes in the server's record for this device and the activities it starts. The first test
 * follows the venue, similar-event and route links, the second the time choice for a repeated
 * event, and the third missing data, an unknown id and row reuse.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.beldaza.n8_android.MapTaps;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.adapters.ProgrammaRelatedAdapter;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailTest extends ServerTestBase {

    /**
     * The screen reads the poi id from the poiId extra.
     */
    private static DetailedPoiActivityProgramma detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedPoiActivityProgramma.class).putExtra("poiId", id);
        return Robolectric.buildActivity(DetailedPoiActivityProgramma.class, intent).setup().get();
    }

    @Test
    public void factsFavouriteVenueRouteAndSimilarEvents() throws Exception {
        loadData();
        DetailedPoiActivityProgramma activity = detail("e4");
        assertEquals("KAARTEN LEZEN", ((TextView) activity.findViewById(R.id.titleProgramma)).getText().toString());
        assertEquals("Het Scheepshuis", ((TextView) activity.findViewById(R.id.museumName)).getText().toString());

        activity.findViewById(R.id.favoriteLayout).performClick();
        // Favouriting is asynchronous, so the test waits until the server records it before
        // toggling back.
        waitFor(() -> device().favourites.contains("e4"));
        activity.findViewById(R.id.favoriteLayout).performClick();
        waitFor(() -> !device().favourites.contains("e4"));

        activity.findViewById(R.id.ontdekEvenementen).performClick();
        // nextStarted skips permission requests, so this is the venue screen's intent.
        assertEquals("m2", nextStarted(activity).getStringExtra("museumPoi"));

        ListView similar = activity.findViewById(R.id.poiListRoutes);
        assertEquals(1, similar.getAdapter().getCount());
        similar.getAdapter().getView(0, null, similar).findViewById(R.id.itemLayoutProgramma).performClick();
        // The similar event's intent is read from the application and carries the whole poi in its
        // poi extra.
        Intent similarEvent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("e1", ((Poi) similarEvent.getSerializableExtra("poi")).getId());

        // Before standAt gives a fix, the route screen still shows the venue marker, and tapping
        // it opens the event info panel.
        activity.findViewById(R.id.clickAreaMap).performClick();
        PoiRoute withoutFix = Robolectric.buildActivity(PoiRoute.class, nextStarted(activity)).setup().get();
        GoogleMap venue = MapTaps.map((SupportMapFragment) withoutFix.getSupportFragmentManager().findFragmentById(R.id.map));
        waitFor(() -> !MapTaps.markers(venue).isEmpty());
        MapTaps.tap(venue, MapTaps.markers(venue).get(0));
        assertEquals(View.VISIBLE, withoutFix.findViewById(R.id.eventinfo).getVisibility());

        // With a fix the route is drawn, and its last point must lie at the device's latitude,
        // within 1e-5.
        standAt(52.37, 4.90);
        activity.findViewById(R.id.clickAreaMap).performClick();
        Intent route = nextStarted(activity);
        PoiRoute poiRoute = Robolectric.buildActivity(PoiRoute.class, route).setup().get();
        GoogleMap map = MapTaps.map((SupportMapFragment) poiRoute.getSupportFragmentManager().findFragmentById(R.id.map));
        waitFor(() -> !MapTaps.polylines(map).isEmpty());
        assertEquals(52.37, MapTaps.polylines(map).get(0).options.getPoints().get(MapTaps.polylines(map).get(0).options.getPoints().size() - 1).latitude, 1e-5);
        MapTaps.tap(map, MapTaps.markers(map).get(0));
        assertEquals(View.VISIBLE, poiRoute.findViewById(R.id.eventinfo).getVisibility());
    }

    @Test
    public void anEventWithSeveralTimesAsksForOneAndTheFavouritesListShowsIt() throws Exception {
        loadData();
        DetailedPoiActivityProgramma activity = detail("e1");
        activity.findViewById(R.id.favoriteLayout).performClick();
        // Favouriting an event with several times opens a dialog fragment, found by its tag,
        // instead of saving straight away.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(" ") != null);
        View dialog = activity.getFragmentManager().findFragmentByTag(" ").getView();
        ListView times = dialog.findViewById(R.id.list);
        assertEquals(3, times.getAdapter().getCount());
        // Picks the second of the three times, so index 1 is later saved under fav_e1.
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1);
        dialog.findViewById(R.id.selecteerLayout).performClick();

        String second = PoiCache.getInstance().getPoiById("e1").getEventTimes().get(1).getStartTimeString();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("fav_e1", -1));
        assertEquals(second, ((TextView) activity.findViewById(R.id.favoriteIconText)).getText().toString());
        waitFor(() -> device().favourites.contains("e1"));

        DetailedMijnNachtFavorites favourites = Robolectric.buildActivity(DetailedMijnNachtFavorites.class).setup().get();
        ListView list = favourites.findViewById(R.id.favoriteList);
        TextView openTime = list.getAdapter().getView(0, null, list).findViewById(R.id.openTime);
        assertTrue(openTime.getText().toString().endsWith(second));
        // Guards the endsWith check, which any text would pass for an empty string.
        assertFalse(second.isEmpty());
    }

    @Test
    public void anEventWithoutDescriptionOrTimesAnUnknownIdAndARecycledSimilarRowShowOnlyTheirOwnValues() throws Exception {
        loadData();
        Poi e4 = PoiCache.getInstance().getPoiById("e4");
        // The cached poi is changed in place, so the screen built next sees no description and no
        // times.
        e4.setDescription(null);
        e4.setEventTimes(new ArrayList<>());
        DetailedPoiActivityProgramma activity = detail("e4");
        assertEquals("", ((TextView) activity.findViewById(R.id.descriptionText)).getText().toString());
        // With no times, a single click is enough for the server to record the favourite.
        activity.findViewById(R.id.favoriteLayout).performClick();
        waitFor(() -> device().favourites.contains("e4"));
        // Removing through the cache also reaches the server.
        PoiCache.getInstance().removeFavourite("e4");
        waitFor(() -> !device().favourites.contains("e4"));

        DetailedPoiActivityProgramma unknown = detail("x1");
        unknown.findViewById(R.id.ontdekEvenementen).performClick();
        // An unknown id must still build the screen, and its venue link starts nothing.
        assertNull(shadowOf(unknown).getNextStartedActivity());

        ListView similar = activity.findViewById(R.id.poiListRoutes);
        ProgrammaRelatedAdapter rows = new ProgrammaRelatedAdapter(activity, Arrays.asList(PoiCache.getInstance().getPoiById("e1"), PoiCache.getInstance().getPoiById("e2")));
        View row = rows.getView(0, null, similar);
        assertEquals("duurt 0h30m", ((TextView) row.findViewById(R.id.durationTime)).getText().toString());
        // The e1 row is rebound to e2 in the same view, so its duration and category fields must
        // be emptied rather than keep e1's values.
        rows.getView(1, row, similar);
        for (int text : new int[]{R.id.durationTime, R.id.museumCategorie}) {
            assertEquals("", ((TextView) row.findViewById(text)).getText().toString());
        }
    }
}
