/*
 * Checks that DirectionsJSONParser decodes the polyline of each step of a route and joins the
 * steps' points, in order, into one list of lat and lng string maps per route.
 */
package nl.beldaza.n8_android.services;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import nl.beldaza.n8_android.factory.DirectionsJSONParser;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DirectionsTest {

    private static void assertPoint(double lat, double lng, HashMap<String, String> point) {
        // Points come back as strings, so they are parsed and compared within 1e-5.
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
        // Three points from two steps shows that steps are joined into one list per route, not
        // kept one list per step.
        assertEquals(3, routes.get(0).size());
        assertPoint(38.5, -120.2, routes.get(0).get(0));
        assertPoint(40.7, -120.95, routes.get(0).get(1));
        assertPoint(43.252, -126.453, routes.get(0).get(2));
    }
}
