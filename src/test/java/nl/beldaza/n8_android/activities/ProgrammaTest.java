/*
 * Drives the programme tab of MainActivity under Robolectric, using data loaded through the
 * ServerTestBase helpers, and checks the swipe deck, the list, grid and map views chosen by the
 * spinner, and how the layout fits on the screen. The first test walks one session in order: like
 * the top card, dismiss the other five, press the end-of-deck button, step the spinner through
 * positions 1 to 3, and finally change cached events in place to check how recycled rows render.
 * The second test runs on a 320x470dp screen with native graphics, so that real view sizes can be
 * measured. Events are changed directly in PoiCache, so later assertions depend on the steps
 * before them.
 */
package nl.beldaza.n8_android.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import nl.beldaza.n8_android.MapTaps;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.fragments.ProgrammaFragment;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.swipeDeck.SwipeDeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgrammaTest extends ServerTestBase {

    /** Whether the view lies wholly inside the box on screen. */
    private static boolean within(View view, View box) {
        // Compares window coordinates on the vertical axis only. A view of zero height fails, so a
        // collapsed button cannot pass. For example, with a box at y=100 of height 400 (bottom
        // 500), a view at y=450 of height 40 ends at 490 and passes, while the same view at y=470
        // ends at 510 and fails.
        int[] at = new int[2];
        int[] bounds = new int[2];
        view.getLocationInWindow(at);
        box.getLocationInWindow(bounds);
        return view.getHeight() > 0 && at[1] >= bounds[1] && at[1] + view.getHeight() <= bounds[1] + box.getHeight();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void swipeDeckListTilesAndMap() throws Exception {
        // Data is loaded before the activity is built, so the tab has events to show.
        loadData();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgrammaFragment programma = tab(activity, 1, ProgrammaFragment.class);
        View tab = programma.getView();
        TextView count = tab.findViewById(R.id.eventnr);
        // The count label is polled rather than read once, because it reaches "6 evenementen" only
        // after the deck has been filled.
        waitFor(() -> count.getText().toString().equals("6 evenementen"));
        View label = activity.findViewById(R.id.textview1);
        // Both the header label and the tab's own count must reach a ratio of at least 4.5 against
        // their background, as computed by contrast.
        assertTrue(contrast(((TextView) label.findViewById(R.id.eventnr)).getCurrentTextColor(), label) >= 4.5);
        assertTrue(contrast(count.getCurrentTextColor(), count) >= 4.5);

        SwipeDeck deck = tab.findViewById(R.id.swipe_deck);
        // The last child is the card drawn on top, and it is the one whose buttons the user can
        // reach.
        View top = deck.getChildAt(deck.getChildCount() - 1);
        for (int button : new int[]{R.id.notFavoriteIcon, R.id.moreInformation, R.id.favoriteIcon}) {
            assertTrue(within(top.findViewById(button), deck));
        }
        // The title is captured before the like, so it can be matched against the favourite that
        // the device records.
        String first = ((TextView) top.findViewById(R.id.title)).getText().toString();
        top.findViewById(R.id.favoriteIcon).performClick();
        waitFor(() -> count.getText().toString().equals("5 evenementen"));
        // The favourite reaches the device record separately from the count update, so it gets its
        // own wait.
        waitFor(() -> !device().favourites.isEmpty());
        Poi liked = PoiCache.getInstance().getPoiById(device().favourites.iterator().next());
        assertEquals(first, liked.getTitle());

        // After the like, five cards remain. Each dismissal drops the count by one, from 4 down to
        // 0. The expected text is held in a local variable per pass because the lambda needs an
        // effectively final value.
        for (int left = 4; left >= 0; left--) {
            View card = deck.getChildAt(deck.getChildCount() - 1);
            card.findViewById(R.id.notFavoriteIcon).performClick();
            String expected = left + " evenementen";
            waitFor(() -> count.getText().toString().equals(expected));
        }
        View again = tab.findViewById(R.id.lastSwipeButton);
        // Once the deck is empty, both the end-of-deck message and its button must be visible.
        assertTrue(tab.findViewById(R.id.lastSwipe).isShown());
        assertTrue(again.isShown());
        again.performClick();
        // The restart button's intent carries the extra "ohNoes" with the value "ohNoes".
        assertEquals("ohNoes", nextStarted(activity).getStringExtra("ohNoes"));

        Spinner spinner = tab.findViewById(R.id.spinner);
        // Position 1 selects the list; positions 2 and 3 below select the grid and the map.
        spinner.setSelection(1);
        ListView list = tab.findViewById(R.id.poiList);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(6, list.getAdapter().getCount());
        // e1's row is rendered fresh and then passed as the convertView for e2. This checks that a
        // recycled row clears the duration and category fields that e2 lacks.
        View row = rowOf(list, "e1", null);
        assertTrue(((TextView) row.findViewById(R.id.museumTime)).getText().toString().startsWith("begint elke 30min van "));
        row = rowOf(list, "e2", row);
        assertEquals("", ((TextView) row.findViewById(R.id.museumDuration)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.museumCategorie)).getText().toString());
        spinner.setSelection(2);
        GridView grid = tab.findViewById(R.id.gridView);
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(6, grid.getAdapter().getCount());

        spinner.setSelection(3);
        // The map lives in a child fragment of the programme fragment, not in the activity's
        // fragment manager.
        SupportMapFragment mapFragment = (SupportMapFragment) programma.getChildFragmentManager().findFragmentById(R.id.map);
        waitFor(() -> mapFragment.getView().getVisibility() == View.VISIBLE);
        GoogleMap map = MapTaps.map(mapFragment);
        assertEquals(6, MapTaps.markers(map).size());
        View open = tab.findViewById(R.id.open);
        assertTrue(open.isShown());
        open.performClick();
        assertTrue(tab.findViewById(R.id.mapsOpties).isShown());
        // Tapping the first marker fills the card list below the map, which holds two events.
        MapTaps.tap(map, MapTaps.markers(map).get(0));
        RecyclerView cards = tab.findViewById(R.id.recyclerView_row);
        waitFor(() -> cards.getChildCount() > 0);
        assertEquals(2, cards.getAdapter().getItemCount());
        // A card click starts the programme detail screen, and the card list stays on screen
        // afterwards.
        cards.getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals(DetailedPoiActivityProgramma.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(cards.isShown());

        // A recycled row or cell of an event whose venue is not a museum shows no distance, and a
        // repeating event without a start shows no time.
        PoiCache.getInstance().getPoiById("e2").setRelated(Arrays.asList(PoiCache.getInstance().getPoiById("e1")));
        for (AdapterView<?> rows : new AdapterView<?>[]{list, grid}) {
            // In both the list and the grid, e1's view is rendered first and reused for e2, so a
            // distance left over from e1 would show.
            View recycled = rowOf(rows, "e2", rowOf(rows, "e1", null));
            assertEquals("", ((TextView) recycled.findViewById(R.id.museumDistance)).getText().toString());
        }
        // This changes e1's first event time in place. The row is then rendered fresh, so the
        // empty time comes from the missing start and not from reuse.
        PoiCache.getInstance().getPoiById("e1").getEventTimes().get(0).setStartTime(null);
        assertEquals("", ((TextView) rowOf(list, "e1", null).findViewById(R.id.museumTime)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmallPhoneShowsTheDeckButtonsAndWholeWordsAndARowWithoutVenueShowsNoDistance() throws Exception {
        loadData();
        // e2 loses its related venue before the activity is built, so every view starts from that
        // state.
        PoiCache.getInstance().getPoiById("e2").setRelated(new ArrayList<>());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tab(activity, 1, ProgrammaFragment.class).getView();
        SwipeDeck deck = tab.findViewById(R.id.swipe_deck);
        // On this screen the deck count is not awaited, so the wait is for the first card instead.
        waitFor(() -> deck.getChildCount() > 0);
        View top = deck.getChildAt(deck.getChildCount() - 1);
        for (int button : new int[]{R.id.notFavoriteIcon, R.id.moreInformation, R.id.favoriteIcon}) {
            assertTrue(within(top.findViewById(button), deck));
        }
        // The time row's parent is the part of the card above the buttons.
        TextView time = top.findViewById(R.id.eventTime);
        // A TextView at least as tall as its text layout has no clipped lines.
        assertTrue(time.getHeight() >= time.getLayout().getHeight() && within(time, (View) time.getParent().getParent()));

        Spinner spinner = tab.findViewById(R.id.spinner);
        spinner.setSelection(1);
        ListView list = tab.findViewById(R.id.poiList);
        waitFor(() -> list.getChildCount() > 0);
        // An empty result from splitWords is what the test name describes as whole words.
        assertEquals("[]", splitWords(list).toString());
        // Switching to the grid lets the loop below read rows from both adapters.
        spinner.setSelection(2);
        for (AdapterView<?> rows : new AdapterView<?>[]{list, tab.findViewById(R.id.gridView)}) {
            View row = rowOf(rows, "e1", null);
            assertTrue(((TextView) row.findViewById(R.id.museumDistance)).getText().toString().endsWith(" km van hier"));
            // e2's view is built by reusing e1's, so the empty distance and the "Geen locatie"
            // text must overwrite e1's values.
            row = rowOf(rows, "e2", row);
            assertEquals("", ((TextView) row.findViewById(R.id.museumDistance)).getText().toString());
            assertEquals("Geen locatie", ((TextView) row.findViewById(R.id.museumLocation)).getText().toString());
        }
    }
}
