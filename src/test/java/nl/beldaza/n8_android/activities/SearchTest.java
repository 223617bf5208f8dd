/*
 * Tests SearchActivity: free text, filter dialogs, sorting, and handing the results to
 * MainActivity. The @Before method loads data and opens a fresh SearchActivity, and the helpers
 * read the count and dialogs from it. Filter dialogs are found by the tag " " in the framework
 * fragment manager. dialog opens one and waits for its view, while choose taps the matching
 * option, then selecteer, and waits for the dialog to close. Results are read back from
 * StoreData's search list as lists of ids.
 */
package nl.beldaza.n8_android.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.factory.StoreData;
import nl.beldaza.n8_android.model.Poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTestBase {

    /**
     * This field is reassigned in the sorting test to start over with cleared filters.
     */
    private SearchActivity search;

    @Before
    public void open() throws Exception {
        loadData();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private String count() {
        return ((TextView) search.findViewById(R.id.eventnr)).getText().toString();
    }

    /** Opens a filter row's dialog and returns its view. */
    private View dialog(int row) throws Exception {
        search.findViewById(row).performClick();
        // The fragment and its view are both awaited, because the view can be absent just after
        // the fragment is added.
        waitFor(() -> search.getFragmentManager().findFragmentByTag(" ") != null
                && search.getFragmentManager().findFragmentByTag(" ").getView() != null);
        return search.getFragmentManager().findFragmentByTag(" ").getView();
    }

    /** Taps the option with this text in the dialog's list, then "selecteer". */
    private void choose(View dialog, int list, int text, String option) throws Exception {
        ListView options = dialog.findViewById(list);
        // Every option whose text matches is clicked, not just the first. If none matches,
        // selecteer is still pressed and the dialog closes.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            TextView row = options.getAdapter().getView(i, null, options).findViewById(text);
            if (row.getText().toString().equals(option)) {
                row.performClick();
            }
        }
        dialog.findViewById(R.id.selecteerLayout).performClick();
        waitFor(() -> search.getFragmentManager().findFragmentByTag(" ") == null);
    }

    /**
     * Despite its name, this collects each poi's id, in list order.
     */
    private static List<String> titles(List<Poi> pois) {
        List<String> titles = new ArrayList<>();
        for (Poi poi : pois) {
            titles.add(poi.getId());
        }
        return titles;
    }

    @Test
    public void filtersNarrowTheCountAndTheResultsReachTheProgrammaTab() throws Exception {
        // "muziek" narrows the six events to two, "xyz" to none, and empty text restores all six.
        assertEquals("6 evenementen", count());
        TextView text = search.findViewById(R.id.zoekText);
        text.setText("muziek");
        assertEquals("2 evenementen", count());
        text.setText("xyz");
        assertEquals("0 evenementen", count());
        text.setText("");
        assertEquals("6 evenementen", count());

        // Confirming the time dialog without a choice leaves all six events.
        dialog(R.id.layouttime).findViewById(R.id.selecteerLayout).performClick();
        assertEquals("6 evenementen", count());
        // The museum and facility filters combine: Het Scheepshuis gives 2 events, and adding
        // Buiten leaves 1.
        choose(dialog(R.id.layoutmuseum), R.id.list, R.id.museumTitle, "Het Scheepshuis");
        assertEquals("2 evenementen", count());
        choose(dialog(R.id.layoutvoorziening), R.id.list, R.id.voorzieningTitle, "Buiten");
        assertEquals("1 evenementen", count());

        search.findViewById(R.id.clickAreaReset).performClick();
        assertEquals("6 evenementen", count());
        choose(dialog(R.id.layoutcategorie), R.id.list, R.id.museumTitle, "Kunst");
        assertEquals("1 evenementen", count());

        // Showing the results starts MainActivity with the extra "search" and stores only e4 in
        // StoreData.
        search.findViewById(R.id.toonResultaten).performClick();
        Intent main = nextStarted(search);
        assertEquals("search", main.getStringExtra("search"));
        assertEquals("[e4]", titles(StoreData.getInstance().getSearchPois()).toString());
        Activity programma = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Page 1 of the view pager is the programme tab, and its list holds only the stored
        // result.
        assertEquals(1, ((ViewPager) programma.findViewById(R.id.viewpager)).getCurrentItem());
        ListView list = programma.findViewById(R.id.poiList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("e4", ((Poi) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void typingRecountsAndEachFilterListsAnEventOnceAndNoPreferenceUndoesIt() throws Exception {
        ((TextView) search.findViewById(R.id.zoekText)).append("q");
        assertEquals("0 evenementen", count());
        ((TextView) search.findViewById(R.id.zoekText)).setText("");

        // Choosing two facilities in turn gives 3 events, which the test name reads as each
        // matching event being listed once.
        choose(dialog(R.id.layoutvoorziening), R.id.list, R.id.voorzieningTitle, "Buiten");
        choose(dialog(R.id.layoutvoorziening), R.id.list, R.id.voorzieningTitle, "Kindvriendelijk");
        assertEquals("3 evenementen", count());
        search.findViewById(R.id.clickAreaReset).performClick();

        View categorie = dialog(R.id.layoutcategorie);
        ListView categories = categorie.findViewById(R.id.list);
        // The category dialog offers exactly two options, Show first and Kunst second.
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("Show", categories.getAdapter().getItem(0));
        assertEquals("Kunst", categories.getAdapter().getItem(1));
        choose(categorie, R.id.list, R.id.museumTitle, "Show");
        assertEquals("1 evenementen", count());
        // The no-preference button closes the dialog without selecteer, so its closing is awaited
        // here. Kunst then gives 1, the same as when it is chosen alone, so Show has been cleared.
        dialog(R.id.layoutcategorie).findViewById(R.id.geenvoorkeurLayout).performClick();
        waitFor(() -> search.getFragmentManager().findFragmentByTag(" ") == null);
        choose(dialog(R.id.layoutcategorie), R.id.list, R.id.museumTitle, "Kunst");
        assertEquals("1 evenementen", count());
    }

    @Test
    public void sortingOrdersTheResultsByDistanceWithTextSetOrByTime() throws Exception {
        TextView text = search.findViewById(R.id.zoekText);
        text.setText("binnen");
        choose(dialog(R.id.layoutSorteren), R.id.list, R.id.sorteren, "Afstand");
        search.findViewById(R.id.toonResultaten).performClick();
        // With "binnen" typed and distance sorting, the results come out as e5, e2, e4.
        assertEquals("[e5, e2, e4]", titles(StoreData.getInstance().getSearchPois()).toString());

        text.setText("");
        // Data is reloaded and a new activity is built so that the earlier text and sort choice do
        // not carry over into the time sort.
        loadData();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        choose(dialog(R.id.layoutSorteren), R.id.list, R.id.sorteren, "Tijd");
        search.findViewById(R.id.toonResultaten).performClick();
        assertEquals("[e1, e2, e6, e3, e4, e5]", titles(StoreData.getInstance().getSearchPois()).toString());
    }

    @Test
    public void anEventWithoutAVenueSortsLastByDistance() throws Exception {
        // Once e2 has no venue, it moves from second place to last in the distance order.
        PoiCache.getInstance().getPoiById("e2").setRelated(new ArrayList<>());
        ((TextView) search.findViewById(R.id.zoekText)).setText("binnen");
        choose(dialog(R.id.layoutSorteren), R.id.list, R.id.sorteren, "Afstand");
        search.findViewById(R.id.toonResultaten).performClick();
        assertEquals("[e5, e4, e2]", titles(StoreData.getInstance().getSearchPois()).toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aSmallPhoneShowsTheDialogButtonsWhole() throws Exception {
        View museum = dialog(R.id.layoutmuseum);
        // The dialog view exists before layout, so the test waits until it has a height.
        waitFor(() -> museum.getHeight() > 0);
        for (int[] button : new int[][]{{R.id.geenvoorkeurLayout, R.id.geenVoorkeur}, {R.id.selecteerLayout, R.id.selecteer}}) {
            // Each button's container must reach at least its label's bottom edge, so the label is
            // not cut off.
            assertTrue(museum.findViewById(button[0]).getHeight() >= museum.findViewById(button[1]).getBottom());
        }
    }
}
