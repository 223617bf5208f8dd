/*
 * Tests the data layer through ServerTestBase: favourites held in the record that device() returns
 * come into PoiCache after loading, screen views in MainActivity reach that record's analytics
 * once per view after a pause, and WeCityModelFactory reads a JSON body into Poi objects.
 * Analytics entries are JSON nodes with id, event and location fields.
 */
package nl.beldaza.n8_android.factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.activities.MainActivity;
import nl.beldaza.n8_android.fragments.MuseaFragment;
import nl.beldaza.n8_android.fragments.ProgrammaFragment;
import nl.beldaza.n8_android.model.Poi;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends ServerTestBase {

    @Test
    public void favouritesOnTheServerReachTheCache() throws Exception {
        // Added before loadData runs, so loading must bring e3 in; the size check shows that no
        // other favourite comes along.
        device().favourites.add("e3");
        assertEquals("complete", loadData());
        assertTrue(PoiCache.getInstance().isFavourite("e3"));
        assertEquals(1, PoiCache.getInstance().getFavorites().size());
    }

    @Test
    public void screensLoggedBeforeAPauseReachTheServerOnceWithoutALocationFix() throws Exception {
        loadData();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), 2, MuseaFragment.class);
        tab(main.get(), 1, ProgrammaFragment.class);
        main.pause();
        // Counting starts only once upload.json no longer exists.
        waitFor(() -> !main.get().getFileStreamPath("upload.json").exists());
        assertEquals(1, logged("Museums"));
        assertEquals(1, logged("Programme"));
        // Every entry must carry a null location, since no location fix is given.
        assertTrue(device().analytics.stream().allMatch(entry -> entry.get("location").isNull()));

        main.resume();
        tab(main.get(), 2, MuseaFragment.class);
        main.pause();
        // After resuming, only the museum tab is shown again, so Museums must reach 2 while
        // Programme stays at 1: the first batch is not sent again.
        waitFor(() -> logged("Museums") > 1 && !main.get().getFileStreamPath("upload.json").exists());
        assertEquals(2, logged("Museums"));
        assertEquals(1, logged("Programme"));
    }

    @Test
    public void theModelFactoryReadsAListOfPoisFromABody() throws Exception {
        byte[] body = "[{\"id\": \"m1\", \"type\": \"museum\", \"title\": \"Museum van Licht\", \"related\": [{\"id\": \"e1\", \"type\": \"event\"}]}]".getBytes("UTF-8");
        List<Poi> pois = new WeCityModelFactory().fromBody(new TypedByteArray("application/json", body), null);
        assertEquals(1, pois.size());
        assertEquals("Museum van Licht", pois.get(0).getTitle());
        assertEquals("e1", pois.get(0).getRelated().get(0).getId());
    }

    /**
     * Counts Show events for one screen id across all analytics entries.
     */
    private static long logged(String screen) {
        return device().analytics.stream().filter(entry -> entry.get("id").asText().equals(screen)
                && entry.get("event").asText().equals("Show")).count();
    }
}
