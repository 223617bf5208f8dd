/*
 * Shows one route on a map, built from the Poi passed in the intent under "poi", whose title heads
 * the screen and whose related entries are the route's stops. onCreate fills routesRelatedEvents
 * and routesRelatedMuseums through getRelated before asking for the map, so onMapReady can read
 * them. onMapReady places a marker per stop and fits the camera to them. Each consecutive pair of
 * stops starts a DownloadTask, which hands its JSON to a ParserTask that draws the line on the
 * main thread. Tapping a marker finds that museum in PoiCache by the id stored as the marker
 * title. It then lists, in a horizontal RecyclerView, those of its related items that also belong
 * to the route.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.adapters.RoutesEventInfoAdapter;
import nl.beldaza.n8_android.factory.DirectionsJSONParser;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;

import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in onCreate delivers the map to
 * onMapReady.
 */
public class RoutesRoute extends AppCompatActivity implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Null until onMapReady runs; onRequestPermissionsResult uses it.
     */
    private GoogleMap map;
    /**
     * Every related entry of the route Poi as it came with the intent, not cache lookups; marker
     * clicks use it to filter a museum's related items by id.
     */
    private List<Poi> routesRelatedEvents;
    /**
     * Stops in route order; source of the markers and of the pairs sent for directions.
     */
    private List<Poi> routesRelatedMuseums;
    private Poi poi;
    /**
     * Hidden at start, shown by a marker click and hidden again by crossPressed.
     */
    private RecyclerView recyclerViewRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_route_route);
        recyclerViewRow = (RecyclerView) findViewById(R.id.recyclerView_row);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        TextView title = (TextView) findViewById(R.id.title);
        Typeface typeFaceMainHeading = AppThemeHelper.mainHeadingTypeface();
        FrameLayout clickableAreaBack = (FrameLayout) findViewById(R.id.clickAreaBack);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Intent intent = getIntent();
        // The caller must set this extra; the lines below use poi without a null check.
        poi = (Poi) intent.getSerializableExtra("poi");

        List<Poi> relatedEvents = new ArrayList<>();

        for (int j = 0; j < poi.getRelated().size(); j++) {
            Poi poi = PoiCache.getInstance().getPoiById(this.poi.getRelated().get(j).getId());
            if (poi != null && !poi.getType().equals("museum")) {
                relatedEvents.add(poi);
            }
        }

        title.setTypeface(typeFaceMainHeading);
        // Stays hidden until a marker is tapped, since it then shows that marker's events.
        recyclerViewRow.setVisibility(View.GONE);

        if (poi.getTitle() != null) {
            title.setText(String.valueOf(poi.getTitle().toUpperCase()));
        }

        DateFormat.getTimeFormat(getApplicationContext());

        if (!relatedEvents.isEmpty()) {
            Collections.sort(relatedEvents, new Comparator<Poi>() {
                @Override
                public int compare(Poi o1, Poi o2) {
                    if (o1.getStart() == null) {
                        return o2.getStart() == null ? 0 : 1;
                    }
                    if (o2.getStart() == null) {
                        return -1;
                    }

                    return o1.getStart().compareTo(o2.getStart());
                }
            });
        }
        // The back area closes this screen and returns to the previous activity.
        clickableAreaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before getMapAsync, because onMapReady reads routesRelatedMuseums; it also
        // starts the direction downloads.
        getRelated();
        getMuseum();

        // Initialising Maps here lets BitmapDescriptorFactory build marker icons in onMapReady.
        MapsInitializer.initialize(getApplicationContext());

        mapFragment.getMapAsync(this);

    }

    /**
     * Hides the event row that a marker click made visible.
     */
    public void crossPressed() {
        recyclerViewRow.setVisibility(View.GONE);
    }

    /**
     * Returns the route Poi's related entries as stored on it, one per entry, or an empty list
     * when it has none.
     */
    public List<Poi> getMuseum() {

        List<Poi> museumList = new ArrayList<Poi>();

        if (poi.hasRelated()) {
            for (Poi poi : poi.getRelated()) {
                PoiCache poiCache = PoiCache.getInstance();
                Poi poi1 = poiCache.getPoiById(poi.getId());

                museumList.add(poi);
            }

        }
        return museumList;

    }


    /**
     * Rebuilds both route lists from poi and starts one directions request per pair of
     * neighbouring stops.
     */
    private void getRelated() {
        routesRelatedEvents = new ArrayList<>();
        routesRelatedMuseums = new ArrayList<>();

        // Both lists are already set to empty, so onMapReady and the marker listener can iterate
        // them even on this early return.
        if (!poi.hasRelated()) {
            return;
        }

        routesRelatedEvents.addAll(poi.getRelated());

        // routesRelatedMuseums holds the stops that have a place, in the order of getRelated();
        // that order defines the route. Events have no place and are left out, and so are ids
        // missing from the cache.
        for (Poi poi : routesRelatedEvents) {
            Poi poi1 = PoiCache.getInstance().getPoiById(poi.getId());
            if (poi1 != null && poi1.hasCoordinates()) {
                routesRelatedMuseums.add(poi1);
            }
        }

        // Request directions between each museum and the next one
        for (int i = 0; i < routesRelatedMuseums.size(); i++) {

            // The last stop has no successor, so it starts no request; with stops A, B, C this
            // gives two requests, A to B and B to C.
            if (i == routesRelatedMuseums.size() - 1) {

            } else {
                // Getting URL to the Google Directions API
                WeCityUtils weCityUtils = new WeCityUtils(getApplicationContext());

                if (routesRelatedMuseums.get(i).getLocation() != null && routesRelatedMuseums.get(i).getLocation().getCoordinates() != null) {
                    // The URL runs from stop i to stop i + 1, so each segment is fetched and drawn
                    // separately.
                    String url = weCityUtils.getDirectionsUrl(routesRelatedMuseums.get(i).getLocation().getLatLong(), routesRelatedMuseums.get(i + 1).getLocation().getLatLong());
                    // A new task is created for each pair because an AsyncTask instance can be
                    // executed only once.
                    DownloadTask downloadTask = new DownloadTask();
                    // Start downloading json data from Google Directions API
                    downloadTask.execute(url);
                }


            }

        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.map = googleMap;

        map.getUiSettings().setMapToolbarEnabled(false);

        // Creating a LatLngBounds.Builder to get a LatLngBounds
        // which encompasses all the added MarkerOptions
        ArrayList<MarkerOptions> markers = new ArrayList<>();

        // Creating MarkerOptions
        for (int i = 0; i < routesRelatedMuseums.size(); i++) {

            if (routesRelatedMuseums.get(i).getLocation() != null && routesRelatedMuseums.get(i).getLocation().getCoordinates() != null) {

                MarkerOptions options = new MarkerOptions();

                // Getting the latitude and the longitude
                LatLng latLng = routesRelatedMuseums.get(i).getLocation().getLatLong();

                // Setting the position for the marker
                options.position(latLng);
                // The title carries the Poi id, which the marker click listener reads back to look
                // the museum up in PoiCache.
                options.title(routesRelatedMuseums.get(i).getId());
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));

                // Adding a marker
                map.addMarker(options);

                // Adding the newly created marker to the ArrayList containing
                // marker options
                markers.add(options);
            }


        }

        if (markers != null && !markers.isEmpty()) {
            // Creating an instance of LatLngBounds.Builder

            LatLngBounds.Builder builder = new LatLngBounds.Builder();


            // Adding all the points to LatLngBounds.Builder
            for (MarkerOptions mm : markers) {
                builder.include(mm.getPosition());
            }

            // Creating the LatLngBounds object to store the markers
            // in the Builder
            final LatLngBounds bounds;

            if (builder != null) {
                // The bounds enclose every placed marker; the block is reached only when at least
                // one marker exists.
                bounds = builder.build();


                // Setting the bounds on the map
                // 100 are the points padding
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));

                    }
                });
            }
        }

        // The listener is installed as soon as the map is ready, so a marker click shows its
        // events on every route, whether or not directions come back.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                recyclerViewRow.setVisibility(View.VISIBLE);
                List<Poi> eventRoute = new ArrayList<Poi>();
                List<Poi> relatedPoi = new ArrayList<>();
                // Looked up by the id saved as the marker title in the marker loop above.
                Poi currentSelected = PoiCache.getInstance().getPoiById(marker.getTitle());
                for (int j = 0; j < currentSelected.getRelated().size(); j++) {
                    Poi poiAdded = PoiCache.getInstance().getPoiById(currentSelected.getRelated().get(j).getId());

                    if (poiAdded != null) {
                        relatedPoi.add(poiAdded);
                    }
                }

                // Events are matched by id, so each route event gives the museum's matching event
                // once, whatever its title.
                for (int i = 0; i < routesRelatedEvents.size(); i++) {
                    // For example, route entries e1, e2, m1 and museum entries e2, e3 give
                    // eventRoute [e2]; an id listed twice on the route adds its event twice.
                    for (int j = 0; j < relatedPoi.size(); j++) {
                        if (routesRelatedEvents.get(i).getId().equals(relatedPoi.get(j).getId())) {
                            eventRoute.add(relatedPoi.get(j));//puts the events related to the museums in a list.
                        }
                    }
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                // The adapter gets this activity as well as the list, so it can call back into it.
                RoutesEventInfoAdapter routesEventInfoAdapter = new RoutesEventInfoAdapter(getApplicationContext(), eventRoute, RoutesRoute.this);
                recyclerViewRow.setLayoutManager(linearLayoutManager);
                recyclerViewRow.setHasFixedSize(true);
                recyclerViewRow.setAdapter(routesEventInfoAdapter);


                // Returning true consumes the click, so the map does not open its default info
                // window or move the camera.
                return true;
            }
        });

        // Only checks the permission; this class never requests it, so the blue location dot
        // appears only if it was granted earlier.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            googleMap.setMyLocationEnabled(true);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Handles the answer to a location request made with code 101 and turns on the
            // location layer when it is granted.
            case 101: {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        map.setMyLocationEnabled(true);

                    } catch (SecurityException e) {
                    }

                }

                break;

            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    /**
     * Fetches one directions response off the main thread and passes the text on to a ParserTask.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            // Stays empty if the download throws; ParserTask then fails to build a JSONObject and
            // returns null, so no line is drawn.
            String data = "";

            WeCityUtils weCityUtils = new WeCityUtils(getApplication());
            try {
                // Fetching the data from web service
                data = weCityUtils.downloadUrl(url[0]);
            } catch (Exception e) {

            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the parser is started from there as AsyncTask requires.
            super.onPostExecute(result);

            // Instantiating ParserTask which parses the json data from Google Directions API in a background thread
            ParserTask parserTask = new ParserTask();

            // Start parsing the Google Directions API JSON in the background
            parserTask.execute(result);

        }
    }

    /** A class to parse the Google Directions in JSON format */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>> > {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            // Stays null when the text is not valid JSON or parsing throws.
            List<List<HashMap<String, String>>> routes = null;

            try{
                // Expects a single response body, the one string DownloadTask passes on.
                JSONObject json = new JSONObject(jsonData[0]);

                DirectionsJSONParser parser = new DirectionsJSONParser();

                routes = parser.parse(json);
            }catch(Exception ignored){}
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            ArrayList<LatLng> points = null;
            PolylineOptions lineParameters = null;
            MarkerOptions markersurfaced = new MarkerOptions();
            // Traversing through all the routes
            if (result != null) {

                // Each pass replaces points and lineParameters, so after the loop lineParameters
                // holds the last route in the result.
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<>();
                    lineParameters = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        // Each point map stores its coordinates as decimal strings under the keys
                        // "lat" and "lng".
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));

                        LatLng coordinateLatlng = new LatLng(lat, lng);
                        points.add(coordinateLatlng);
                    }

                    lineParameters.addAll(points);
                    // A width of 10 screen pixels, coloured with the app's dark primary colour.
                    lineParameters.width(10);
                    lineParameters.color(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));



                }

            }

            // lineParameters stays null when the result is null or empty, so no polyline is added.
            // The line waits for the map when directions come back before onMapReady.
            if (lineParameters != null) {
                // Copied into a final local so the anonymous callback can use it.
                final PolylineOptions line = lineParameters;
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap readyMap) {
                        readyMap.addPolyline(line);
                    }
                });
            }

        }
    }
}
