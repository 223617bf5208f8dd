/*
 * Robolectric tests cover the musea tab at index 2 of MainActivity, with its list, grid and map
 * views, together with museum search in SearchActivityMuseums and the museum detail and route
 * screens. museaTab() and map() get the MuseaFragment and the GoogleMap of its child map fragment.
 * marker() finds a marker by its title, chooseOostAndNoord() works the district dialog, and
 * resultIds() reads the museum search results held by StoreData. Search results reach the tab only
 * after the toonResultaten view is clicked. The detail tests build DetailedPoiActivityMusea from
 * an intent that carries a Poi taken from PoiCache.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.MapTaps;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.adapters.MuseaPoiAdapter;
import nl.beldaza.n8_android.adapters.MuseaRelatedAdapter;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.factory.StoreData;
import nl.beldaza.n8_android.fragments.MuseaFragment;
import nl.beldaza.n8_android.model.Poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MuseaTest extends ServerTestBase {

    @Before
    public void load() throws Exception {
        loadData();
    }

    private static View museaTab(MainActivity activity) {
        return tab(activity, 2, MuseaFragment.class).getView();
    }

    private static GoogleMap map(MainActivity activity) {
        // The map fragment sits in the tab fragment's child fragment manager, not in the
        // activity's manager, so the lookup has to go through the fragment.
        return MapTaps.map((SupportMapFragment) tab(activity, 2, MuseaFragment.class).getChildFragmentManager().findFragmentById(R.id.map));
    }

    @Test
    public void museaListTilesAndMap() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = museaTab(activity);
        ListView list = tab.findViewById(R.id.listview);
        // Four museums must be listed. The first row must show its event count and a distance text
        // ending in km van hier.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2 evenementen", ((TextView) row.findViewById(R.id.evenementenMusea)).getText().toString());
        assertEquals(true, ((TextView) row.findViewById(R.id.afstandMusea)).getText().toString().endsWith("km van hier"));

        // Spinner position 1 must show the grid with all 4 museums. Position 2 must show the map
        // with one marker per museum.
        Spinner spinner = tab.findViewById(R.id.spinner);
        spinner.setSelection(1);
        GridView grid = tab.findViewById(R.id.gridview_musea);
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(4, grid.getAdapter().getCount());

        spinner.setSelection(2);
        GoogleMap map = map(activity);
        waitFor(() -> MapTaps.markers(map).size() == 4);
        // Tapping the second marker must fill the info panel. Clicking the panel must start the
        // detail screen with that museum's Poi as a serializable extra.
        MapTaps.tap(map, MapTaps.markers(map).get(1));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.eventinfo).getVisibility());
        assertEquals("Het Scheepshuis", ((TextView) tab.findViewById(R.id.titleMaps)).getText().toString());
        tab.findViewById(R.id.layout).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(DetailedPoiActivityMusea.class.getName(), detail.getComponent().getClassName());
        assertEquals("m2", ((Poi) detail.getSerializableExtra("poi")).getId());
    }

    @Test
    public void aMuseumWithoutEventsShowsNoCountOfAnotherAndABroadcastBeforeTheMapWaitsForIt() throws Exception {
        // Emptying m3's related events creates a museum with no events. Its row and panel must
        // then show an empty count instead of keeping the 2 from m1.
        PoiCache.getInstance().getPoiById("m3").setRelated(new ArrayList<>());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = museaTab(activity);
        GoogleMap map = map(activity);

        // A new tab's map answers on the main looper, after a broadcast that is delivered at once.
        MuseaFragment fresh = new MuseaFragment();
        // commitNow attaches the new fragment before the synchronous broadcast is sent, so the
        // reload arrives before its map exists. Reaching 4 markers shows that the reload was kept
        // until the map answered.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fresh).commitNow();
        GoogleMap freshMap = MapTaps.map((SupportMapFragment) fresh.getChildFragmentManager().findFragmentById(R.id.map));
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("data-reloaded"));
        waitFor(() -> MapTaps.markers(freshMap).size() == 4);

        // For the list and then the grid, m1's row is built fresh and then handed back to rowOf
        // for m3, so the same views are reused. counts holds the count view id for each view at
        // the same index.
        AdapterView<?>[] views = {tab.findViewById(R.id.listview), tab.findViewById(R.id.gridview_musea)};
        int[] counts = {R.id.evenementenMusea, R.id.museumEvent};
        for (int i = 0; i < views.length; i++) {
            View row = rowOf(views[i], "m1", null);
            TextView count = row.findViewById(counts[i]);
            assertEquals("2 evenementen", count.getText().toString());
            rowOf(views[i], "m3", row);
            assertEquals("", count.getText().toString());
        }

        TextView panelCount = tab.findViewById(R.id.evenementenNrMaps);
        // The map panel must also clear its count when it moves from m1 to m3.
        MapTaps.tap(map, marker(map, "m1"));
        assertEquals("2 evenementen", panelCount.getText().toString());
        MapTaps.tap(map, marker(map, "m3"));
        assertEquals("", panelCount.getText().toString());
    }

    /**
     * Matches markers by title, which holds the museum id here. If no marker has that title, the
     * AssertionError fails the test.
     */
    private static Marker marker(GoogleMap map, String id) {
        for (Marker marker : MapTaps.markers(map)) {
            if (marker.getTitle().equals(id)) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + id);
    }

    @Test
    public void museumSearchResultsReachTheMuseaTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = museaTab(activity);
        GoogleMap map = map(activity);
        // Waiting for all 4 markers first means that the later count of 2 can only come from the
        // search filtering the map.
        waitFor(() -> MapTaps.markers(map).size() == 4);

        SearchActivityMuseums search = Robolectric.buildActivity(SearchActivityMuseums.class).setup().get();
        TextView count = search.findViewById(R.id.eventnr);
        // The count follows the search text as it changes: xyz matches none, noord matches one,
        // and q typed after clearing matches none. Clearing the text at the end removes the text
        // filter before the district filter is applied.
        assertEquals("4 musea", count.getText().toString());
        TextView text = search.findViewById(R.id.zoekText);
        text.setText("xyz");
        assertEquals("0 musea", count.getText().toString());
        text.setText("noord");
        assertEquals("1 musea", count.getText().toString());
        text.setText("");
        text.append("q");
        assertEquals("0 musea", count.getText().toString());
        text.setText("");

        chooseOostAndNoord(search);
        assertEquals("2 musea", count.getText().toString());

        // Showing the results must narrow the tab's list, grid, map and counter to the same 2
        // museums.
        search.findViewById(R.id.toonResultaten).performClick();
        waitFor(() -> ((ListView) tab.findViewById(R.id.listview)).getAdapter().getCount() == 2);
        assertEquals(2, ((GridView) tab.findViewById(R.id.gridview_musea)).getAdapter().getCount());
        assertEquals(2, MapTaps.markers(map).size());
        assertEquals("2 musea", ((TextView) tab.findViewById(R.id.eventnr)).getText().toString());
    }

    /** Picks the districts Oost and Noord in the district dialog. */
    private void chooseOostAndNoord(SearchActivityMuseums search) throws Exception {
        // The dialog fragment is looked up by the one-space tag in the platform fragment manager.
        // Its list must hold 4 districts, and only the rows titled Oost or Noord are clicked
        // before the select layout confirms the choice.
        search.findViewById(R.id.layoutWijk).performClick();
        waitFor(() -> search.getFragmentManager().findFragmentByTag(" ") != null);
        View dialog = search.getFragmentManager().findFragmentByTag(" ").getView();
        ListView wijken = dialog.findViewById(R.id.list);
        assertEquals(4, wijken.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            TextView wijk = wijken.getAdapter().getView(i, null, wijken).findViewById(R.id.wijkTitle);
            if (wijk.getText().toString().equals("Oost") || wijk.getText().toString().equals("Noord")) {
                wijk.performClick();
            }
        }
        dialog.findViewById(R.id.selecteerLayout).performClick();
    }

    @Test
    public void twoFacilitiesListAMuseumOnceAndResetClearsTheSort() throws Exception {
        SearchActivityMuseums search = Robolectric.buildActivity(SearchActivityMuseums.class).setup().get();
        search.findViewById(R.id.layoutCategorie).performClick();
        waitFor(() -> search.getFragmentManager().findFragmentByTag(" ") != null);
        View dialog = search.getFragmentManager().findFragmentByTag(" ").getView();
        ListView facilities = dialog.findViewById(R.id.listview);
        // Clicking every facility row selects all of them. A museum that offers more than one
        // facility must still be listed only once, which gives 2 museums in the order m4, m1.
        for (int i = 0; i < facilities.getAdapter().getCount(); i++) {
            facilities.getAdapter().getView(i, null, facilities).findViewById(R.id.voorzieningTitle).performClick();
        }
        dialog.findViewById(R.id.selecteerLayout).performClick();
        assertEquals("2 musea", ((TextView) search.findViewById(R.id.eventnr)).getText().toString());
        search.findViewById(R.id.toonResultaten).performClick();
        assertEquals("[m4, m1]", resultIds());

        // The reset click on a throwaway search screen must clear the stored sort choice, so a new
        // screen shows Geen voorkeur.
        Robolectric.buildActivity(SearchActivityMuseums.class).setup().get().findViewById(R.id.clickAreaReset).performClick();
        SearchActivityMuseums again = Robolectric.buildActivity(SearchActivityMuseums.class).setup().get();
        assertEquals("Geen voorkeur", ((TextView) again.findViewById(R.id.opsorteervoorkeur)).getText().toString());
    }

    private static String resultIds() {
        List<String> ids = new ArrayList<>();
        // Reads the museum search results from StoreData, which is the list the tab shows after
        // toonResultaten is clicked.
        for (Poi poi : StoreData.getInstance().getSearchPoisMuseums()) {
            ids.add(poi.getId());
        }
        return ids.toString();
    }

    @Test
    public void sortingByDistanceWithTextSetAndAFilteredSearchAfterAnUnfilteredOne() throws Exception {
        // The text h must give m4, m1, m2 in distance order without m3. An empty search must
        // return all four. A later district search must return only m3 and m2, and PoiCache must
        // still hold 4 museums, so filtering must not shrink the cache.
        SearchActivityMuseums withText = Robolectric.buildActivity(SearchActivityMuseums.class).setup().get();
        ((TextView) withText.findViewById(R.id.zoekText)).setText("h");
        withText.findViewById(R.id.toonResultaten).performClick();
        assertEquals("[m4, m1, m2]", resultIds());

        SearchActivityMuseums search = Robolectric.buildActivity(SearchActivityMuseums.class).setup().get();
        search.findViewById(R.id.toonResultaten).performClick();
        assertEquals("[m4, m3, m1, m2]", resultIds());

        SearchActivityMuseums again = Robolectric.buildActivity(SearchActivityMuseums.class).setup().get();
        chooseOostAndNoord(again);
        again.findViewById(R.id.toonResultaten).performClick();
        assertEquals("[m3, m2]", resultIds());
        assertEquals(4, PoiCache.getInstance().getMuseums().size());
    }

    @Test
    public void museumDetailFactsSocialRelatedAndRoute() throws Exception {
        // Fixes the device location so that the distance text is predictable.
        standAt(52.37, 4.90);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedPoiActivityMusea.class)
                .putExtra("poi", PoiCache.getInstance().getPoiById("m1"));
        DetailedPoiActivityMusea activity = Robolectric.buildActivity(DetailedPoiActivityMusea.class, intent).setup().get();
        assertEquals("MUSEUM VAN LICHT", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("2 evenementen", ((TextView) activity.findViewById(R.id.evenementenMusea)).getText().toString());
        // m1 (52.36, 4.8852) lies 1.4988 km from this fix over a sphere of radius 6371 km.
        assertEquals("1.5 km van hier", ((TextView) activity.findViewById(R.id.afstandMusea)).getText().toString());

        // Expanding the description must show the website text and must hide the twitter icon. The
        // facebook icon must open its page, and the facility list must hold 4 items.
        activity.findViewById(R.id.detailedProgrammaMoreLess).performClick();
        assertEquals("https://licht.example", ((TextView) activity.findViewById(R.id.website)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.twitterIcon).getVisibility());
        activity.findViewById(R.id.facebookIcon).performClick();
        assertEquals("https://facebook.example/licht", nextStarted(activity).getDataString());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.facilityRecyclerView)).getAdapter().getItemCount());

        ListView related = activity.findViewById(R.id.poiListRoutes);
        assertEquals(2, related.getAdapter().getCount());
        // Clicking the second related row must start the event detail screen with Poi e2. The
        // shadow application records the started activity.
        related.getAdapter().getView(1, null, related).findViewById(R.id.itemLayoutProgramma).performClick();
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("e2", ((Poi) event.getSerializableExtra("poi")).getId());

        // The route screen must draw a polyline whose first point has m1's latitude 52.36, within
        // 1e-5. Tapping its first marker must show the museum's title.
        activity.findViewById(R.id.clickAreaMap).performClick();
        Intent routeIntent = nextStarted(activity);
        assertEquals(MuseumRoute.class.getName(), routeIntent.getComponent().getClassName());
        MuseumRoute route = Robolectric.buildActivity(MuseumRoute.class, routeIntent).setup().get();
        GoogleMap map = MapTaps.map((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map));
        waitFor(() -> !MapTaps.polylines(map).isEmpty());
        assertEquals(52.36, MapTaps.polylines(map).get(0).options.getPoints().get(0).latitude, 1e-5);
        MapTaps.tap(map, MapTaps.markers(map).get(0));
        assertEquals("Museum van Licht", ((TextView) route.findViewById(R.id.titleMaps)).getText().toString());
    }

    @Test
    public void relatedRowsShowTheirOwnValuesRedrawOncePerBroadcastAndAdaptersAreLetGo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedPoiActivityMusea.class)
                .putExtra("poi", PoiCache.getInstance().getPoiById("m1"));
        DetailedPoiActivityMusea activity = Robolectric.buildActivity(DetailedPoiActivityMusea.class, intent).setup().get();
        ListView related = activity.findViewById(R.id.poiListRoutes);
        // Row 0 is built fresh and then passed back as the convertView for row 1. The duration and
        // category must be blanked and must not keep row 0's duurt 0h30m and Show.
        View row = related.getAdapter().getView(0, null, related);
        TextView duration = row.findViewById(R.id.durationTime);
        TextView category = row.findViewById(R.id.museumCategorie);
        assertEquals("duurt 0h30m", duration.getText().toString());
        assertEquals("Show", category.getText().toString());
        related.getAdapter().getView(1, row, related);
        assertEquals("", duration.getText().toString());
        assertEquals("", category.getText().toString());

        // One favourites-updated broadcast must notify the adapter's observers exactly once. The
        // one-element array lets the anonymous observer change the counter.
        int[] redraws = {0};
        related.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("favourites-updated"));
        waitFor(() -> redraws[0] > 0);
        assertEquals(1, redraws[0]);

        // Up to 100 rounds of gc, a waitFor pass and a 50 ms sleep run, ending early once both
        // references are clear. Both adapters must then have been collected, so nothing long-lived
        // may keep either of them reachable.
        WeakReference<?> relatedAdapter = shownOnce(activity);
        WeakReference<?> museumAdapter = new WeakReference<>(new MuseaPoiAdapter(activity));
        for (int i = 0; i < 100 && (relatedAdapter.get() != null || museumAdapter.get() != null); i++) {
            System.gc();
            waitFor(() -> true);
            Thread.sleep(50);
        }
        assertNull(relatedAdapter.get());
        assertNull(museumAdapter.get());
    }

    /** An adapter that has drawn a row and that nothing holds any more. */
    private static WeakReference<?> shownOnce(DetailedPoiActivityMusea activity) {
        // Keeping the adapter inside this method means no local variable in the test keeps it
        // reachable after the method returns.
        MuseaRelatedAdapter adapter = new MuseaRelatedAdapter(activity, new ArrayList<>(PoiCache.getInstance().getEvents()));
        adapter.getView(0, null, new ListView(activity));
        return new WeakReference<>(adapter);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmallPhoneShowsEveryRelatedEventWholeAndWholeWords() throws Exception {
        // On a 320 by 470 dp screen with native graphics, m2's detail screen must lay out both
        // related rows, and the second row must end inside the list. splitWords over the whole
        // window must return an empty list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedPoiActivityMusea.class)
                .putExtra("poi", PoiCache.getInstance().getPoiById("m2"));
        DetailedPoiActivityMusea activity = Robolectric.buildActivity(DetailedPoiActivityMusea.class, intent).setup().get();
        ListView related = activity.findViewById(R.id.poiListRoutes);
        waitFor(() -> related.getChildCount() == 2);
        assertTrue(related.getChildAt(1).getBottom() <= related.getHeight());
        assertEquals("[]", splitWords(activity.getWindow().getDecorView()).toString());
    }
}
