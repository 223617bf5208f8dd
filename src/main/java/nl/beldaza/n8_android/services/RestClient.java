/*
 * Builds one Retrofit adapter that points at the server_url resource, decodes JSON with Jackson
 * and adds the device id header to each request. It then makes the four services, grouped by HTTP
 * method, from that adapter and keeps them in static fields. The static accessors build them on
 * the first call, and constructing a RestClient builds all four again. Methods that return a value
 * run synchronously on the calling thread, while those taking a Callback run in the background and
 * report through it. RestClientFavorites reuses createAdapter, so its calls carry the same
 * endpoint, converter and header.
 */
package nl.beldaza.n8_android.services;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import nl.beldaza.n8_android.N8App;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.model.Analytics;
import nl.beldaza.n8_android.model.ClaimCode;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.model.Profile;
import nl.beldaza.n8_android.model.ScanCode;
import nl.beldaza.n8_android.utils.IdentUtils;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * The app's server, grouped by HTTP method. Each request carries the device's id, so the server
 * keeps this device's profile, favourites and tickets. The services are made on first use, so the
 * splash can load data before MainActivity creates a RestClient.
 */
public class RestClient {

    /**
     * Name of the header that the interceptor sets, with the id from IdentUtils as its value, on
     * every request made through these services.
     */
    public static final String DEVICE_HEADER = "X-Device-Id";

    private static GetService getService;
    private static PostService postService;
    private static PutService putService;
    private static DeleteService deleteService;

    public RestClient() {
        setupRestClient();
    }

    /**
     * All four fields are assigned together under the class lock, so a non-null getService means
     * the other three are set too; setUpOnce relies on that.
     */
    private static synchronized void setupRestClient() {
        RestAdapter restAdapter = createAdapter();
        getService = restAdapter.create(GetService.class);
        postService = restAdapter.create(PostService.class);
        putService = restAdapter.create(PutService.class);
        deleteService = restAdapter.create(DeleteService.class);
    }

    private static synchronized void setUpOnce() {
        if (getService == null) {
            setupRestClient();
        }
    }

    /**
     * Unknown JSON properties are ignored, so extra fields sent by the server do not fail
     * decoding. The interceptor runs for each request, so the id is read when a request is sent,
     * not once when the adapter is built.
     */
    static RestAdapter createAdapter() {
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return new RestAdapter.Builder()
                .setEndpoint(N8App.getContext().getString(R.string.server_url))
                .setConverter(new JacksonConverter(mapper))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader(DEVICE_HEADER, IdentUtils.getInstance().getUserUUID());
                    }
                })
                .build();
    }

    public static GetService get() {
        setUpOnce();
        return getService;
    }

    public static PostService post() {
        setUpOnce();
        return postService;
    }

    public static PutService put() {
        setUpOnce();
        return putService;
    }

    public static DeleteService delete() {
        setUpOnce();
        return deleteService;
    }

    public interface GetService {
        @GET("/pois")
        List<Poi> getPoi();

        @GET("/favorites")
        List<Poi> getFavorites();

        @GET("/profile")
        Profile getProfile();

        /**
         * The barcode fills the {barcode} path segment, and the answer arrives through the
         * callback.
         */
        @GET("/tickets/{barcode}/scan")
        void scanTicket(@Path("barcode") String barcode, Callback<ScanCode> callback);

        @GET("/tickets/{barcode}/claim")
        void claimticket(@Path("barcode") String barcode, Callback<ClaimCode> callback);
    }

    public interface PostService {
        @POST("/profile")
        void setProfile(@Body Profile profile, Callback<Boolean> callback);

        @POST("/analytics")
        void saveAnalytics(@Body Analytics analytics, Callback<Boolean> callback);
    }

    public interface PutService {
        @PUT("/favorites/{id}")
        void markFavorite(@Path("id") String id, Callback<Void> callback);
    }

    public interface DeleteService {
        @DELETE("/favorites/{id}")
        void unmarkFavorite(@Path("id") String id, Callback<Void> callback);
    }
}
