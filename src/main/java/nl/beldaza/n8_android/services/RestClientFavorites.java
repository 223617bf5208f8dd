/*
 * Builds a Retrofit service from RestClient's shared adapter, so it uses the same endpoint,
 * converter and device header, and keeps it in a static field that get fills on first use.
 * getCodeFavorites returns its result synchronously, so it blocks the thread that calls it.
 */
package nl.beldaza.n8_android.services;

import java.util.List;

import nl.beldaza.n8_android.model.CodeFavorite;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * The transfer codes: a code gives the favourites that were shared under it.
 */
public class RestClientFavorites {

    private static FavoritesService favoritesService;

    public RestClientFavorites() {
        setupRestClient();
    }

    private static synchronized void setupRestClient() {
        favoritesService = RestClient.createAdapter().create(FavoritesService.class);
    }

    public static FavoritesService get() {
        if (favoritesService == null) {
            setupRestClient();
        }
        return favoritesService;
    }

    public interface FavoritesService {
        @GET("/favorites/code/{code}")
        List<CodeFavorite> getCodeFavorites(@Path("code") String code);
    }
}
