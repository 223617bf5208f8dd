package nl.beldaza.n8_android.factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.model.Profile;
import nl.beldaza.n8_android.services.RestClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends ServerTestBase {

    @Test
    public void loadDataFillsTheCacheAndFavouritesReachTheServer() throws Exception {
        device().favourites.add("e3");
        assertEquals("complete", loadData());

        PoiCache cache = PoiCache.getInstance();
        assertEquals(6, cache.getEvents().size());
        assertEquals(4, cache.getMuseums().size());
        assertEquals(3, cache.getRoutes().size());
        assertEquals(3, cache.getInfo().size());
        assertEquals(3, cache.getNews().size());
        assertEquals("Museum van Licht", cache.getPoiById("e1").getRelated().get(0).getTitle());
        assertTrue(cache.isFavourite("e3"));
        assertEquals(1, cache.getFavorites().size());
        assertEquals(5, cache.getEventListExcludingFavourites().size());

        cache.addFavourite("e1");
        waitFor(() -> device().favourites.contains("e1"));
        cache.removeFavourite("e3");
        waitFor(() -> !device().favourites.contains("e3"));
    }

    @Test
    public void profileRoundTrip() throws Exception {
        Profile profile = RestClient.get().getProfile();
        profile.setOs("android");
        profile.setToken("token-1");
        AtomicBoolean saved = new AtomicBoolean();
        RestClient.post().setProfile(profile, new Callback<Boolean>() {
            @Override
            public void success(Boolean result, Response response) {
                saved.set(result);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        waitFor(saved::get);
        Profile again = RestClient.get().getProfile();
        assertEquals("android", again.getOs());
        assertEquals("token-1", again.getToken());
    }

    @Test
    public void analyticsWithoutALocationFixAreUploaded() throws Exception {
        AnalyticsSingleton.getInstance().log("MainActivity", "Show");
        AnalyticsSingleton.getInstance().uploadAnalytics();
        waitFor(() -> device().analytics.stream().anyMatch(
                entry -> entry.get("id").asText().equals("MainActivity") && entry.get("event").asText().equals("Show")));
    }

    @Test
    public void loadDataReportsErrorWhenTheServerIsDown() throws Exception {
        server.stop();
        try {
            assertEquals("error", loadData());
        } finally {
            startServer();
        }
    }
}
