/*
 * Shows a map route from the user's last known location to the venue of the Poi passed in through
 * the Intent extra "poi", with a details panel that opens on a marker tap. onCreate binds the
 * views and requests the map asynchronously. onMapReady then adds the venue marker and frames the
 * camera. When a user position exists it also starts DownloadTask, whose onPostExecute starts
 * ParserTask, whose onPostExecute draws the polyline. The tasks and the marker listener share the
 * map, poi and weCityUtils fields, and map is assigned in onMapReady before either task is
 * started.
 */
package nl.beldaza.n8_android.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.HashMap;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.DirectionsJSONParser;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.N8Utils;
import nl.beldaza.n8_android.utils.PoiHelper;

import org.json.JSONObject;

public class PoiRoute extends AppCompatActivity implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {
    private TextView afstandMuseaMaps;

    private TextView evenementenMuseaMaps;

    private TextView tijdMuseaMaps;

    private TextView titleMaps;

    private ImageView poiImage;

    private RelativeLayout eventinfo;

    /**
     * Assigned only in onMapReady; the permission callback and ParserTask.onPostExecute read it
     * later.
     */
    private GoogleMap map;

    /**
     * Set once in onCreate from the launching Intent, then read by venues(), onMapReady and the
     * marker listener.
     */
    private Poi poi;

    /**
     * Supplies the directions URL and download for the route tasks, and loads the panel image.
     */
    private WeCityUtils weCityUtils;

    /**
     * Both typefaces are fetched once here and reapplied to the panel texts on every marker tap.
     */
    private Typeface mainHeadingTypeface;

    private Typeface bodyTypefaceBold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_route);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        TextView title = (TextView) findViewById(R.id.title);

        titleMaps = (TextView) findViewById(R.id.titleMaps);
        evenementenMuseaMaps = (TextView) findViewById(R.id.evenementenNrMaps);
        tijdMuseaMaps = (TextView) findViewById(R.id.evenementenTijdMaps);
        afstandMuseaMaps = (TextView) findViewById(R.id.evenementenAfstandMaps);

        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        poiImage = (ImageView) findViewById(R.id.poiImage);

        FrameLayout clickAreaBack = (FrameLayout) findViewById(R.id.clickAreaBack);
        eventinfo = (RelativeLayout) findViewById(R.id.eventinfo);
        FrameLayout crossArea = (FrameLayout) findViewById(R.id.crossArea);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        weCityUtils = new WeCityUtils(getApplicationContext());

        // The poi.getTitle() call below has no null guard, so the launching Intent must carry a
        // Poi under the key "poi".
        poi = (Poi) getIntent().getSerializableExtra("poi");

        title.setTypeface(mainHeadingTypeface);

        // The panel stays hidden until a marker tap, handled by the listener set in
        // onMapReady.
        eventinfo.setVisibility(View.GONE);

        // A missing title leaves the layout's default header text; otherwise it is upper-cased
        // using the default locale.
        if (poi.getTitle() != null) {
            title.setText(String.valueOf(poi.getTitle().toUpperCase()));
        }

        MapsInitializer.initialize(getApplicationContext());

        // onMapReady runs later on the main thread once the map is ready, which is why everything
        // needing the GoogleMap lives there.
        mapFragment.getMapAsync(this);


        // Closing only hides the panel; the next marker tap refills it and shows it again.
        crossArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventinfo.setVisibility(View.GONE);
            }
        });

        clickAreaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Where the route goes: the museum itself, or an event's related museums.
     */
    private List<Poi> venues() {
        // Callers read only element 0, so for an event the first related museum is the one routed
        // to and shown in the panel.
        return poi.isMuseum() ? Collections.singletonList(poi) : PoiCache.getInstance().getRelatedMuseumsPoiById(poi.getId());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        ArrayList<MarkerOptions> markerPoints = new ArrayList<>();

        map = googleMap;
        map.getUiSettings().setCompassEnabled(false);
        LatLng position = null;

        // The user's coordinates go into two LatLng objects with equal values: position decides
        // whether a route is requested, while the marker options only widen the camera bounds and
        // are never added to the map.
        Location priorityClosestLocation = N8Utils.getLastKnownLocation();
        if(priorityClosestLocation != null) {
            position = new LatLng(priorityClosestLocation.getLatitude(), priorityClosestLocation.getLongitude());

            LatLng location = new LatLng(priorityClosestLocation.getLatitude(), priorityClosestLocation.getLongitude());
            MarkerOptions options = new MarkerOptions().position(location).title(poi.getTitle());
            markerPoints.add(options);
        }

        // With no venue there is no marker, camera move or route; only the tap listener and the
        // my-location layer are set up.
        List<Poi> museumList = venues();
        if(!museumList.isEmpty()) {
            LatLng museumLocation = new LatLng(museumList.get(0).getLatitude(), museumList.get(0).getLongitude());

            map.getUiSettings().setMyLocationButtonEnabled(false);

            // The venue pin is drawn and counted in the bounds only when the Poi has related
            // entries, so a Poi with an empty related list gets a route but no pin.
            if(!poi.getRelated().isEmpty()) {
                MarkerOptions options = new MarkerOptions().position(museumLocation).title(poi.getTitle()).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                markerPoints.add(options);

                map.addMarker(options);
            }
            // Manually construct the bounding box
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (MarkerOptions marker : markerPoints) {
                builder.include(marker.getPosition());
            }
            // Example: with the user in one corner of the city and the venue in the opposite one,
            // the box spans both points, and the animation fits it with 100 px padding.
            final LatLngBounds bounds = builder.build();

            if(position != null) {
                // newLatLngBounds needs the map view to have a size, so the animation waits for
                // the map-loaded callback instead of running at once.
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                    }
                });

                // Draw the route
                LatLng origin = position;

                LatLng dest = museumLocation;

                // Note the argument order: destination first, then origin.
                String directionsUrl = weCityUtils.getDirectionsUrl(dest, origin);
                // An AsyncTask instance can be executed only once, so a new one is made for each
                // request.
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(directionsUrl);
            }
            else {
                // Without a user position the camera centres on the venue at zoom 13, and no route
                // is requested.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(museumLocation, 13));
            }


        }

        // The listener is set as soon as the map is ready, so a tap opens the panel with or
        // without a user position. Every marker shows the same Poi's details.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                eventinfo.setVisibility(View.VISIBLE);

                titleMaps.setTypeface(mainHeadingTypeface);
                evenementenMuseaMaps.setTypeface(bodyTypefaceBold);
                tijdMuseaMaps.setTypeface(bodyTypefaceBold);
                afstandMuseaMaps.setTypeface(bodyTypefaceBold);

                titleMaps.setText(String.valueOf(poi.getTitle()));

                weCityUtils.setImageMap(poi, poiImage);

                List<Poi> museumList = venues();
                if(!museumList.isEmpty()) {
                    evenementenMuseaMaps.setText(museumList.get(0).getTitle());
                    // The distance is computed for the first venue's location, rounded by
                    // N8Utils.round with 2, and followed by " km van hier".
                    afstandMuseaMaps.setText(String.valueOf(N8Utils.round(N8Utils.distance(museumList.get(0).getLocation()), 2) + " km van hier"));
                }
                tijdMuseaMaps.setText(PoiHelper.getEventDurationString(poi));

                // Returning true consumes the tap, so the map neither opens the marker's default
                // info window nor recentres on it.
                return true;
            }
        });

        // The my-location dot is enabled only when fine location is already granted, since
        // setMyLocationEnabled throws SecurityException without it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            map.setMyLocationEnabled(true);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // If request is cancelled, the result arrays are empty.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        map.setMyLocationEnabled(true);
                    } catch (SecurityException e) {

                    }
                }
                break;
            default:
                // Other request codes go to the superclass, so that fragment permission requests
                // still reach their own handlers.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * A task to download json data from a url
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            // A failed download leaves data as "", so the JSONObject constructor in ParserTask
            // throws, routes stays null and no line is drawn.
            try {
                // Fetching the data from web service
                data = weCityUtils.downloadUrl(url[0]);
            } catch (Exception ignored) {
            }
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, where AsyncTask.execute must be called, so the
            // parse step is chained from here.
            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);
        }
    }

    /**
     * A class to parse the directions in JSON format
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null on any parse failure; onPostExecute treats null as nothing to draw.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                // The parser yields a list of routes, each route a list of points, and each point
                // a map holding "lat" and "lng" as strings, which is how onPostExecute reads them.
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception ignored) {
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();

            // Traversing through all the routes
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<>();
                    // A fresh PolylineOptions per route replaces the previous one, so after the
                    // loop lineOptions holds only the final route's points.
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        // Example: a point {lat="52.09", lng="5.12"} becomes LatLng(52.09, 5.12).
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points);
                    // Polyline width is given in screen pixels.
                    lineOptions.width(10);
                    lineOptions.color(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));

                }
            }

            // Drawing polyline in the Google Map for the last route
            if (lineOptions != null) {
                map.addPolyline(lineOptions);
            }

        }
    }
}
