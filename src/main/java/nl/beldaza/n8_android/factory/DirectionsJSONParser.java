package nl.beldaza.n8_android.factory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions answer: for each route, the points of all its steps in order, each a map with
 * "lat" and "lng", decoded from the steps' encoded polylines.
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject json) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = json.getJSONArray("routes");
        for (int r = 0; r < jRoutes.length(); r++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray legs = jRoutes.getJSONObject(r).getJSONArray("legs");
            for (int l = 0; l < legs.length(); l++) {
                JSONArray steps = legs.getJSONObject(l).getJSONArray("steps");
                for (int s = 0; s < steps.length(); s++) {
                    String polyline = steps.getJSONObject(s).getJSONObject("polyline").getString("points");
                    for (double[] point : decodePolyline(polyline)) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(point[0]));
                        hm.put("lng", Double.toString(point[1]));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * The encoded polyline format: each coordinate is the difference from the previous one, in
     * 1e-5 degrees, zig-zag signed and written in 5-bit chunks offset by 63.
     */
    private static List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            points.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return points;
    }
}
