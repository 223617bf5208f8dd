/*
 * Reads private fields by reflection to give tests the map held by a SupportMapFragment, the
 * markers and polylines added to it, and its marker click listener, which tap calls directly in
 * place of a touch.
 */
package nl.beldaza.n8_android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.lang.reflect.Field;
import java.util.List;

/** Reads the map stand-in's markers and lines, and taps a marker as a finger on it would. */
public final class MapTaps {

    private MapTaps() {
    }

    /**
     * Looks only at fields declared by the object's own class, not its superclasses; a missing
     * field fails the test with an AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static GoogleMap map(SupportMapFragment fragment) {
        return (GoogleMap) field(fragment, "map");
    }

    @SuppressWarnings("unchecked")
    public static List<Marker> markers(GoogleMap map) {
        return (List<Marker>) field(map, "markers");
    }

    @SuppressWarnings("unchecked")
    public static List<Polyline> polylines(GoogleMap map) {
        return (List<Polyline>) field(map, "polylines");
    }

    public static void tap(GoogleMap map, Marker marker) {
        ((GoogleMap.OnMarkerClickListener) field(map, "markerClickListener")).onMarkerClick(marker);
    }
}
