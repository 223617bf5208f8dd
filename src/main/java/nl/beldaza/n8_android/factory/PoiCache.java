/*
 * Keeps one shared in-memory copy of the points of interest fetched from the REST service, with a
 * map from id to POI and per-type lists. It also keeps the set of ids the user has marked as
 * favourite. getAllPois must run before the lookup and filter methods return anything, since they
 * all read the state it fills. Favourite changes update the local set first, then send the server
 * call on an AsyncTask and post a local FAVOURITES_UPDATED broadcast so listeners can refresh.
 */
package nl.beldaza.n8_android.factory;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.beldaza.n8_android.N8App;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.RestClient;
import nl.beldaza.n8_android.utils.BroadcastEvent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PoiCache {
    private List<Poi> poiList = new ArrayList<>();
    private Map<String,Poi> poiMap = new HashMap<>();

    private Set<String> favourites = new HashSet<>();

    /**
     * These five lists are never reassigned, only cleared and refilled, so a list returned by a
     * getter changes under its caller on the next load.
     */
    private List<Poi> events = new ArrayList<>();
    private List<Poi> info = new ArrayList<>();
    private List<Poi> museums = new ArrayList<>();
    private List<Poi> news = new ArrayList<>();
    private List<Poi> routes = new ArrayList<>();

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the same lists,
     * map and favourite set.
     */
    private static final PoiCache instance = new PoiCache();

    private PoiCache() {}

    public static PoiCache getInstance() {
        return instance;
    }

    /**
     * The five type lists are emptied only once the fetch has returned, so if getPoi throws they
     * keep the previous load, as poiList does. poiMap is never cleared, so ids from earlier loads
     * still resolve.
     */
    public List<Poi> getAllPois() throws RetrofitError {
        poiList = RestClient.get().getPoi();
        events.clear();
        info.clear();
        museums.clear();
        news.clear();
        routes.clear();
        for(Poi poi : poiList){
            poiMap.put(poi.getId(), poi);
            processPoi(poi);
        }
        return poiList;
    }

    /**
     * A type of "insider" goes to routes. A POI whose type matches none of the five strings stays
     * in poiList and poiMap but in no type list.
     */
    private void processPoi(Poi poi){
        String type = poi.getType();
        if(type.equals("event")){
            events.add(poi);
        } else if (type.equals("information")) {
            info.add(poi);
        } else if (type.equals("insider")) {
            routes.add(poi);
        }else if (type.equals("museum")) {
            museums.add(poi);
        }else if (type.equals("news")) {
            news.add(poi);
        }
    }

    public Poi getPoiById(String id) {
        if (id != null){
            return poiMap.get(id);
        } else {
            return null;
        }
    }

    public List<Poi> getEvents(){
        return events;
    }


    /**
     * Builds a new list on each call, so favourites toggled later are not reflected in an earlier
     * result.
     */
    public List<Poi> getEventListExcludingFavourites(){
        return Stream.of(events)
                .filter(poi -> !isFavourite(poi.getId()))
                .collect(Collectors.toList());
    }

    public List<Poi> getInfo(){
        return info;
    }

    public List<Poi> getMuseums(){
        return museums;
    }

    public List<Poi> getNews(){
        return news;
    }

    public List<Poi> getRoutes(){
        return routes;
    }

    /**
     * REST WRAPPERS
     */

    public void loadFavorites() {
        // If the request fails, the previous favourite set is kept. The broadcast after the try
        // block is sent whether or not the fetch succeeded.
        try{
            List<Poi> favouriteList = RestClient.get().getFavorites();
            // Replaces the whole set, so favourites added locally but missing from the server
            // response are dropped.
            favourites = Stream.of(favouriteList)
                    .map(p -> p.getId())
                    .collect(Collectors.toSet());
        } catch (RetrofitError e) {
            e.toString();
        }
        notifyFavouritesUpdated();
    }

    /**
     * The server call starts on a background task. Its success or failure is only logged, and the
     * local set is not changed back on failure.
     */
    private void markFavourite(String id) {
        new MarkFavouriteAsyncTask().execute(id);
    }

    private void unmarkFavourite(String id) {
        new UnmarkFavouriteAsyncTask().execute(id);
    }

    private void notifyFavouritesUpdated() {
        Intent intent = new Intent(BroadcastEvent.FAVOURITES_UPDATED);
        LocalBroadcastManager.getInstance(N8App.getContext()).sendBroadcast(intent);
    }

    /**
     * Only POIs present in the current poiList are returned, in poiList order. If three ids are
     * favourites but one is not in the last load, this returns two items while favouriteCount
     * returns 3.
     */
    public List<Poi> getFavorites() {
        return Stream.of(poiList)
                .filter(p-> favourites.contains(p.getId()))
                .collect(Collectors.toList());
    }

    public boolean isFavourite(String id) {
     return favourites.contains(id);
    }

    public void addFavourite(String id) {
        // Adding an id that is already present does nothing, so no second request and no extra
        // broadcast are sent.
        if (!isFavourite(id)) {
            favourites.add(id);
            markFavourite(id);
            notifyFavouritesUpdated();
        }
    }

    public void removeFavourite(String id) {
        // Removing an id that is not a favourite likewise sends no request or broadcast.
        if (isFavourite(id)) {
            favourites.remove(id);
            unmarkFavourite(id);
            notifyFavouritesUpdated();
        }
    }

    public int favouriteCount() {
        return favourites.size();
    }

    /**
     * The related entries only supply ids. Each id is looked up again in poiMap, so an id that was
     * never loaded adds a null element to the result.
     */
    public List<Poi> getRelatedEventsPoiById(String id) {
        List<Poi> relatedEvents = new ArrayList<>();
        Poi poi = getPoiById(id);
        if (poi != null && poi.hasRelated()){
            // Filtering by isEvent happens on the related entries themselves, before the lookup,
            // so the cached POI's own type is not checked.
            List<String> relatedEventPoiIdList = Stream.of(poi.getRelated())
                    .filter(p -> p.isEvent())
                    .map(p -> p.getId())
                    .collect(Collectors.toList());
            Stream.of(relatedEventPoiIdList)
                    .forEach(fId -> relatedEvents.add(getPoiById(fId)));
        }
        return relatedEvents;
    }

    /**
     * Works the same as the related-events lookup but keeps related entries for which isMuseum is
     * true.
     */
    public List<Poi> getRelatedMuseumsPoiById(String id) {
        List<Poi> relatedMuseums = new ArrayList<>();
        Poi poi = getPoiById(id);
        if (poi != null && poi.hasRelated()){
            List<String> relatedMuseumPoiIdList = Stream.of(poi.getRelated())
                    .filter(p -> p.isMuseum())
                    .map(p -> p.getId())
                    .collect(Collectors.toList());
            Stream.of(relatedMuseumPoiIdList)
                    .forEach(fId -> relatedMuseums.add(getPoiById(fId)));
        }
        return relatedMuseums;
    }

    /**
     * Returns an empty list for a null poi. Otherwise it keeps every other cached POI whose
     * secondary or main category equals the given category, excluding the poi itself by id.
     */
    public List<Poi> getSimilarPoisByCateory(Poi poi, String category) {
        List<Poi> poiList = new ArrayList<>();
        if (poi!=null) {
            // Match on the secondary category first, falling back to the main category
            Stream<Poi> mapStream = Stream.of(this.poiList)
                    .filter(p -> (!poi.getId().equals(p.getId()) &&
                            ((p.hasSecondaryCategory() && category.equals(p.getSecondaryCategory())) ||
                            (p.hasMainCategory() && category.equals(p.getMainCategory())))));
            poiList.addAll(mapStream.collect(Collectors.toList()));
        }
        return poiList;
    }

    /**
     * Stays false until a load returns at least one POI. A failed reload keeps the earlier list,
     * so it does not reset this.
     */
    public boolean hasData() {
        return !poiList.isEmpty();
    }

    private class MarkFavouriteAsyncTask extends AsyncTask<String, Void, Void> {
        @Override
        protected final Void doInBackground(String... id) {
            // Only a call with exactly one id sends a request. Any other count does nothing and
            // returns null.
            if (id.length == 1) {
                RestClient.put()
                        .markFavorite(id[0], new Callback<Void>() {
                            @Override
                            public void success(Void s, Response response) {
                                Log.d("JFM", "Mark Success");
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.d("JFM", "Mark Fail");
                            }
                        });
            }
            return null;
        }
    }

    private class UnmarkFavouriteAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected final Boolean doInBackground(String... id) {
            if (id.length == 1) {
                // Uses the DELETE client, where marking uses PUT. The callbacks only log the
                // outcome.
                RestClient.delete()
                        .unmarkFavorite(id[0], new Callback<Void>() {
                            @Override
                            public void success(Void s, Response response) {
                                Log.d("JFM", "Mark Success");
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.d("JFM", "Mark Fail");
                            }
                        });
            }
            return null;
        }
    }

    /**
     * The bodies of the lambdas above, for the stream helpers in this package.
     */
    boolean isNotFavourite(Poi poi) {
        return !isFavourite(poi.getId());
    }

    static String idOf(Poi p) {
        return p.getId();
    }

    boolean isInFavourites(Poi p) {
        return isFavourite(p.getId());
    }

    static boolean isEvent(Poi p) {
        return p.isEvent();
    }

    /**
     * As in the related lookups, an id missing from poiMap adds null to the list.
     */
    void addPoiById(List<Poi> pois, String fId) {
        pois.add(getPoiById(fId));
    }

    static boolean isMuseum(Poi p) {
        return p.isMuseum();
    }

    /**
     * Same rule as the filter in getSimilarPoisByCateory. For example, with category "art", a
     * different POI whose main category is "art" and which has no secondary category matches.
     */
    static boolean isSimilar(Poi poi, String category, Poi p) {
        return (!poi.getId().equals(p.getId()) &&
                ((p.hasSecondaryCategory() && category.equals(p.getSecondaryCategory())) ||
                (p.hasMainCategory() && category.equals(p.getMainCategory()))));
    }
}
