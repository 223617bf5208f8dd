package nl.beldaza.n8_android.factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.activities.MainActivity;
import nl.beldaza.n8_android.fragments.RoutesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends ServerTestBase {

    @Test
    public void favouritesOnTheServerReachTheCache() throws Exception {
        device().favourites.add("e3");
        assertEquals("complete", loadData());
        assertTrue(PoiCache.getInstance().isFavourite("e3"));
        assertEquals(1, PoiCache.getInstance().getFavorites().size());
    }

    @Test
    public void aScreenLoggedWithoutALocationFixUploadsWhenPaused() throws Exception {
        loadData();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), 3, RoutesFragment.class);
        main.pause();
        waitFor(() -> device().analytics.stream().anyMatch(entry -> entry.get("id").asText().equals("Routes")
                && entry.get("event").asText().equals("Show") && entry.get("location").isNull()));
    }
}
