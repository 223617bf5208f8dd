/*
 * Exercises the routes tab, the route detail screen and the route map against loaded data. The
 * first test follows one chain: the first routes row starts DetailedPoiActivityRoutes, a stop
 * there starts the event detail, the interview expands, and the map area starts RoutesRoute, whose
 * markers, polyline and cards are checked. The other tests build RoutesRoute or the detail screen
 * directly from a "poi" extra taken from PoiCache. They cover a route of three markers joined by
 * two lines, a one-stop route, a small screen, and routes or events edited in the cache before
 * use.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import nl.beldaza.n8_android.MapTaps;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.adapters.RoutesEventInfoAdapter;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest extends ServerTestBase {

    @Test
    public void routesListDetailStopsInterviewAndMap() throws Exception {
        loadData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        ListView routes = main.findViewById(R.id.poiListRoutes);
        assertEquals(4, routes.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row for the first route.
        View row = routes.getAdapter().getView(0, null, routes);
        assertEquals("2 musea", ((TextView) row.findViewById(R.id.museaRoutes)).getText().toString());
        assertEquals("2 evenementen", ((TextView) row.findViewById(R.id.evenmentenRoutes)).getText().toString());
        // e1 runs longest and ends last, though e3 starts later.
        Poi e1 = PoiCache.getInstance().getPoiById("e1");
        // The expected range uses the device's time format, so the assertion holds under both 12-
        // and 24-hour settings.
        java.text.DateFormat time = android.text.format.DateFormat.getTimeFormat(main);
        String range = time.format(e1.getStart()) + " - " + time.format(e1.getEnd());
        assertEquals(range, ((TextView) row.findViewById(R.id.tijdRoutes)).getText().toString());
        row.findViewById(R.id.itemLayoutRoutes).performClick();
        // The started intent is passed on unchanged to build the detail screen, as a real launch
        // would.
        Intent detailIntent = nextStarted(main);

        DetailedPoiActivityRoutes detail = Robolectric.buildActivity(DetailedPoiActivityRoutes.class, detailIntent).setup().get();
        // The detail header shows the same range as the list row.
        assertEquals(range, ((TextView) detail.findViewById(R.id.tijdRoutes)).getText().toString());
        ListView stops = detail.findViewById(R.id.poiListRoutes);
        assertEquals(2, stops.getAdapter().getCount());
        // Position 1 is the route's second stop, the event e3.
        View stop = stops.getAdapter().getView(1, null, stops);
        assertEquals("Zing gewoon mee.", ((TextView) stop.findViewById(R.id.summary)).getText().toString());
        stop.findViewById(R.id.itemLayoutProgramma).performClick();
        // This intent is taken from the application shadow, and it must carry e3 as the serialized
        // "poi" extra.
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailedPoiActivityProgramma.class.getName(), event.getComponent().getClassName());
        assertEquals("e3", ((Poi) event.getSerializableExtra("poi")).getId());

        TextView more = detail.findViewById(R.id.descriptionMoreText);
        assertEquals(detail.getString(R.string.more_information), more.getText().toString());
        // Tapping the read-interview area shows the expanded interview view with the full text.
        detail.findViewById(R.id.lees_interview).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.preview_interview_expanded).getVisibility());
        assertTrue(((TextView) detail.findViewById(R.id.descriptionTextExpanded)).getText().toString().startsWith("Sanne neemt je mee"));

        detail.findViewById(R.id.clickAreaMap).performClick();
        // The intent started by the map area is used to build RoutesRoute.
        RoutesRoute route = Robolectric.buildActivity(RoutesRoute.class, nextStarted(detail)).setup().get();
        GoogleMap map = MapTaps.map((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map));
        // The lines are drawn after setup, so the test waits until at least one exists before
        // counting.
        waitFor(() -> !MapTaps.polylines(map).isEmpty());
        assertEquals(2, MapTaps.markers(map).size());
        Marker first = MapTaps.markers(map).get(0);
        assertEquals("m1", first.getTitle());
        // The first line starts at the first marker's latitude, 52.36, within 1e-5.
        assertEquals(52.36, MapTaps.polylines(map).get(0).options.getPoints().get(0).latitude, 1e-5);
        // Tapping marker m1 shows one card, and clicking it starts a detail screen for event e1.
        MapTaps.tap(map, first);
        RecyclerView cards = route.findViewById(R.id.recyclerView_row);
        waitFor(() -> cards.getChildCount() > 0);
        assertEquals(1, cards.getAdapter().getItemCount());
        cards.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("e1", ((Poi) card.getSerializableExtra("poi")).getId());
    }

    @Test
    public void aRouteJoinsItsMuseumsAcrossAnEventAndAOneStopRouteShowsItsCards() throws Exception {
        loadData();
        // Route i3 is built straight from the cache. Its three markers are joined by two lines,
        // one for each pair of neighbouring stops.
        RoutesRoute route = Robolectric.buildActivity(RoutesRoute.class, new Intent(RuntimeEnvironment.getApplication(), RoutesRoute.class)
                .putExtra("poi", PoiCache.getInstance().getPoiById("i3"))).setup().get();
        GoogleMap map = MapTaps.map((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map));
        waitFor(() -> MapTaps.polylines(map).size() == 2);
        assertEquals(3, MapTaps.markers(map).size());

        // Route i4 has one stop, so the wait is for its marker rather than a line. Tapping the
        // marker still fills the card list.
        RoutesRoute oneStop = Robolectric.buildActivity(RoutesRoute.class, new Intent(RuntimeEnvironment.getApplication(), RoutesRoute.class)
                .putExtra("poi", PoiCache.getInstance().getPoiById("i4"))).setup().get();
        GoogleMap single = MapTaps.map((SupportMapFragment) oneStop.getSupportFragmentManager().findFragmentById(R.id.map));
        waitFor(() -> MapTaps.markers(single).size() == 1);
        MapTaps.tap(single, MapTaps.markers(single).get(0));
        RecyclerView cards = oneStop.findViewById(R.id.recyclerView_row);
        waitFor(() -> cards.getChildCount() > 0);
        assertEquals(1, cards.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmallPhoneShowsEveryStopWholeAndTheMoreArrowAfterATap() throws Exception {
        loadData();
        // The detail screen for route i1 is opened on the small screen with native graphics, so
        // measured sizes are real.
        DetailedPoiActivityRoutes detail = Robolectric.buildActivity(DetailedPoiActivityRoutes.class, new Intent(RuntimeEnvironment.getApplication(), DetailedPoiActivityRoutes.class)
                .putExtra("poi", PoiCache.getInstance().getPoiById("i1"))).setup().get();
        ListView stops = detail.findViewById(R.id.poiListRoutes);
        waitFor(() -> stops.getChildCount() == 2);
        // The second stop's bottom edge must lie within the list, which means both stops are fully
        // visible without scrolling.
        assertTrue(stops.getChildAt(1).getBottom() <= stops.getHeight());
        assertEquals("[]", splitWords(stops).toString());

        View more = detail.findViewById(R.id.lees_interview);
        more.performClick();
        // After the tap, the centre pixel of the arrow icon must reach a contrast of at least 3
        // against the tapped area.
        Bitmap arrow = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.more_less_icon)).getDrawable()).getBitmap();
        assertTrue(contrast(arrow.getPixel(arrow.getWidth() / 2, arrow.getHeight() / 2), more) >= 3);
    }

    @Test
    public void aStopMissingFromTheCacheAnUntitledRouteAndARecycledCardWithoutMuseum() throws Exception {
        loadData();
        Poi route = PoiCache.getInstance().getPoiById("i3");
        // A stop with the id m9, which is absent from the cache, is appended to i3's related list.
        // The marker and line counts then match the unedited route, so the extra stop adds
        // neither.
        Poi missing = new Poi();
        missing.setId("m9");
        route.getRelated().add(missing);
        RoutesRoute map = Robolectric.buildActivity(RoutesRoute.class, new Intent(RuntimeEnvironment.getApplication(), RoutesRoute.class)
                .putExtra("poi", route)).setup().get();
        GoogleMap drawn = MapTaps.map((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map));
        waitFor(() -> MapTaps.polylines(drawn).size() == 2);
        assertEquals(3, MapTaps.markers(drawn).size());

        Poi untitled = PoiCache.getInstance().getPoiById("i1");
        // Clearing both the title and the insider name must still let the detail screen build and
        // render its first stop.
        untitled.setTitle(null);
        untitled.setInsiderName(null);
        DetailedPoiActivityRoutes detail = Robolectric.buildActivity(DetailedPoiActivityRoutes.class, new Intent(RuntimeEnvironment.getApplication(), DetailedPoiActivityRoutes.class)
                .putExtra("poi", untitled)).setup().get();
        ListView stops = detail.findViewById(R.id.poiListRoutes);
        assertEquals(2, stops.getAdapter().getCount());
        stops.getAdapter().getView(0, null, stops);

        // e3 loses its venue. The card adapter then shows "Museum van Licht" for e1 and an empty
        // text for e3.
        PoiCache.getInstance().getPoiById("e3").setRelated(new ArrayList<>());
        RoutesEventInfoAdapter cards = new RoutesEventInfoAdapter(map, Arrays.asList(PoiCache.getInstance().getPoiById("e1"), PoiCache.getInstance().getPoiById("e3")), map);
        assertEquals("[Museum van Licht, ]", cardTexts(cards, R.id.evenementenNrMaps));
    }
}
