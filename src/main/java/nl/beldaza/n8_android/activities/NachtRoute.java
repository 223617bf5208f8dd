/*
 * Builds the my-night map in two steps. onCreate groups the cached favourites by the first museum
 * related to each, and onMapReady, which runs once the map fragment is ready, draws one numbered
 * marker per museum from that grouping and fits the camera to them. Each marker's title is the
 * museum id, which is how a tap finds its favourites again in favouritesByVenue and fills the
 * horizontal card row. crossPressed hides that row again. The grouping is filled before
 * getMapAsync is requested, because onMapReady only reads it.
 */
package nl.beldaza.n8_android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.adapters.NachtEventInfoAdapter;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;

/**
 * The map of my night: a marker for each museum where a favourite takes place, with the number of
 * favourites there. A tapped marker shows the cards of those favourites.
 */
public class NachtRoute extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * The card row under the map. It stays hidden until a marker is tapped, and each tap gives it
     * a new adapter.
     */
    private RecyclerView recyclerViewRow;
    /** The favourites by the id of their museum, in the order of the favourites list. */
    private final Map<String, List<Poi>> favouritesByVenue = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_route);
        AnalyticsSingleton.getInstance().log("MyNightMap", "Show");

        recyclerViewRow = (RecyclerView) findViewById(R.id.recyclerView_row);
        recyclerViewRow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewRow.setVisibility(View.GONE);

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AppThemeHelper.mainHeadingTypeface());
        title.setText(getString(R.string.my_night).toUpperCase());
        findViewById(R.id.clickAreaBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the first related museum counts as the favourite's venue. A favourite whose first
        // museum is missing or has no coordinates gets no marker, since a marker needs a position.
        // Favourites at the same museum share one list: three favourites at one museum give one
        // marker labelled 3.
        for (Poi favourite : PoiCache.getInstance().getFavorites()) {
            List<Poi> venues = PoiCache.getInstance().getRelatedMuseumsPoiById(favourite.getId());
            if (!venues.isEmpty() && venues.get(0) != null && venues.get(0).hasCoordinates()) {
                String venueId = venues.get(0).getId();
                if (!favouritesByVenue.containsKey(venueId)) {
                    favouritesByVenue.put(venueId, new ArrayList<Poi>());
                }
                favouritesByVenue.get(venueId).add(favourite);
            }
        }

        // Initialised before the map is requested, so that BitmapDescriptorFactory can be used in
        // onMapReady to build the numbered icons.
        MapsInitializer.initialize(getApplicationContext());
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        map.getUiSettings().setMapToolbarEnabled(false);
        WeCityUtils weCityUtils = new WeCityUtils(this);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each museum is looked up again by id in the cache to get its position. The icon is the
        // marker drawable with that museum's count of favourites written on it.
        for (Map.Entry<String, List<Poi>> venue : favouritesByVenue.entrySet()) {
            Poi museum = PoiCache.getInstance().getPoiById(venue.getKey());
            map.addMarker(new MarkerOptions()
                    .position(museum.getLatLong())
                    .title(museum.getId())
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            weCityUtils.writeTextOnDrawable(this, R.drawable.marker, String.valueOf(venue.getValue().size())))));
            builder.include(museum.getLatLong());
        }
        // LatLngBounds.Builder.build throws when no point was included, so the camera is only
        // fitted when at least one marker exists.
        if (!favouritesByVenue.isEmpty()) {
            final LatLngBounds bounds = builder.build();
            // A bounds camera update with padding needs the map to know its size, so the move
            // waits until the map has loaded. The 100 is the padding in pixels around the markers.
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                }
            });
        }
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The title is the museum id set in onMapReady, so this returns that museum's
                // favourites. The new adapter replaces whatever row an earlier tap showed.
                recyclerViewRow.setAdapter(new NachtEventInfoAdapter(NachtRoute.this, favouritesByVenue.get(marker.getTitle()), NachtRoute.this));
                recyclerViewRow.setVisibility(View.VISIBLE);
                // Returning true consumes the tap, so the map skips its default marker behaviour
                // of centring on the marker and opening an info window.
                return true;
            }
        });
    }

    /**
     * Hides the cards that a marker tap showed.
     */
    public void crossPressed() {
        recyclerViewRow.setVisibility(View.GONE);
    }
}
