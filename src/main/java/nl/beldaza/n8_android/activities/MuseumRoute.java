package nl.beldaza.n8_android.activities;

/**
 * The route to one museum (extra "poi"): the museum's marker, the directions line from the user's
 * position and the marker's panel, as PoiRoute shows them for an event's venue.
 */
public class MuseumRoute extends PoiRoute {
}
