/*
 * String constants that name events, so code that sends an event and code that listens for it use
 * the same value.
 */
package nl.beldaza.n8_android.utils;

public class BroadcastEvent {

    public static final String DATA_RELOADED = "data-reloaded";
    public static final String SEARCH_RESULTS = "search-results";
    public static final String SEARCH_RESULTS_MUSEUM = "search-results-museum";
    public static final String FAVOURITES_UPDATED = "favourites-updated";
    public static final String FACEBOOK_LOGIN = "inlog";
}
