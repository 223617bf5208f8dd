package nl.beldaza.n8_android.services;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.factory.DirectionsJSONParser;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DirectionsTest extends ServerTestBase {

    private static void assertPoint(double lat, double lng, HashMap<String, String> point) {
        assertEquals(lat, Double.parseDouble(point.get("lat")), 1e-5);
        assertEquals(lng, Double.parseDouble(point.get("lng")), 1e-5);
    }

    @Test
    public void parserDecodesTheStepsOfEachRouteInOrder() throws Exception {
        JSONObject json = new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},"
                + "{\"polyline\":{\"points\":\"_t~fGfzxbW\"}}]}]}]}");
        List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(json);
        assertEquals(1, routes.size());
        assertEquals(3, routes.get(0).size());
        assertPoint(38.5, -120.2, routes.get(0).get(0));
        assertPoint(40.7, -120.95, routes.get(0).get(1));
        assertPoint(43.252, -126.453, routes.get(0).get(2));
    }

    @Test
    public void directionsFromTheServerRunFromOriginToDestination() throws Exception {
        WeCityUtils utils = new WeCityUtils(RuntimeEnvironment.getApplication());
        String url = utils.getDirectionsUrl(new LatLng(52.384, 4.9003), new LatLng(52.36, 4.8852));
        List<HashMap<String, String>> path = new DirectionsJSONParser()
                .parse(new JSONObject(utils.downloadUrl(url))).get(0);
        assertPoint(52.384, 4.9003, path.get(0));
        assertPoint(52.36, 4.8852, path.get(path.size() - 1));
    }
}
