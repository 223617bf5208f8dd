/*
 * Shows one list of POIs, either search results from StoreData or cached events from PoiCache, in
 * one of four views that a spinner switches between: a swipeable card deck, a list, a grid and a
 * map with markers. onCreateView binds the views, hides them all and wires the listeners. The map
 * callback then starts HttpAsyncTask, whose onPostExecute attaches adapters, places markers and
 * sets the event counter, so the map must be ready before that task runs. A local SEARCH_RESULTS
 * broadcast clears the markers and runs the task again. eventCountnr is shared state: it is seeded
 * from the deck adapter's count, lowered on each swipe, and read by both the counter text and the
 * end-of-deck message.
 */
package nl.beldaza.n8_android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.MainActivity;
import nl.beldaza.n8_android.activities.SearchActivity;
import nl.beldaza.n8_android.adapters.MapsListAdapter;
import nl.beldaza.n8_android.adapters.ProgrammaGridviewAdapter;
import nl.beldaza.n8_android.adapters.ProgrammaPoiAdapter;
import nl.beldaza.n8_android.adapters.SwipeDeckAdapter;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.factory.StoreData;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.swipeDeck.SwipeDeck;
import nl.beldaza.n8_android.utils.BroadcastEvent;

public class ProgrammaFragment extends Fragment implements OnMapReadyCallback {

    private GoogleMap map;
    private GridView gridView;
    private SwipeDeck cardStack;
    private TextView eventnr;
    private ListView listView;
    private TextView lastSwipe;
    private Button lastSwipeButton;
    /**
     * Cards still left in the deck. It is set to the deck adapter's count when the task finishes
     * and lowered by one per swipe in either direction; below 1 it makes the end-of-deck text and
     * button show.
     */
    private int eventCountnr;
    private Spinner spinner;
    private SwipeDeckAdapter swipeDeckAdapter;
    private SupportMapFragment mapView;
    private RecyclerView recyclerViewRow;
    private RelativeLayout mapsOpties;
    private Button open;

    /**
     * Parallel to image: index i gives the label and icon of spinner position i, and the switch in
     * onItemSelected relies on this order (0 deck, 1 list, 2 grid, 3 map).
     */
    String[] View_list = {"Swipe selectie", "Lijst", "Tegels", "Plattegrond"};
    Integer[] image = {R.drawable.quickselection_icon, R.drawable.list_view, R.drawable.tiles_view, R.drawable.map};

    /**
     * Registered in onCreateView and unregistered in onDestroy, so it only reacts between those
     * two callbacks.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetch the search results
            if (BroadcastEvent.SEARCH_RESULTS.equals(intent.getAction())) {
                // Markers are removed first because the rerun task adds one marker per listed POI
                // again; without this, the old markers would stay next to the new ones.
                map.clear();
                new HttpAsyncTask().execute();
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.list_layout_programma, container, false);
        AnalyticsSingleton.getInstance().log("Programme", "loaded in ");

        Typeface mainHeadingFont = AppThemeHelper.mainHeadingTypeface();

        Typeface bodyBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        Typeface bodyRegular = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);

        mapView = (SupportMapFragment)  this.getChildFragmentManager().findFragmentById(R.id.map);
        eventnr = (TextView) v.findViewById(R.id.eventnr);
        lastSwipe = (TextView) v.findViewById(R.id.lastSwipe);
        lastSwipeButton = (Button) v.findViewById(R.id.lastSwipeButton);
        listView = (ListView) v.findViewById(R.id.poiList);
        recyclerViewRow = (RecyclerView) v.findViewById(R.id.recyclerView_row);
        mapsOpties = (RelativeLayout) v.findViewById(R.id.mapsOpties);
        TextView toolbarTitle = (TextView) v.findViewById(R.id.toolbar_title);
        cardStack = (SwipeDeck) v.findViewById(R.id.swipe_deck);
        gridView = (GridView) v.findViewById(R.id.gridView);
        FrameLayout clickSearchArea = (FrameLayout) v.findViewById(R.id.clickAreaSearch);
        spinner = (Spinner) v.findViewById(R.id.spinner);

        final View parent = (View) spinner.getParent();  // enlarge the spinner's hit area via its parent
        // Posted so it runs after layout, when getHitRect returns the spinner's real bounds in its
        // parent's coordinates. For example, a hit rect of (10, 20, 58, 68) becomes (-90, -80,
        // 158, 168), a 100-pixel margin on every side.
        parent.post(new Runnable() {
            public void run() {
                final Rect rect = new Rect();
                spinner.getHitRect(rect);
                rect.top -= 100;    // increase top hit area
                rect.left -= 100;   // increase left hit area
                rect.bottom += 100; // increase bottom hit area
                rect.right += 100;  // increase right hit area
                // A view holds only one TouchDelegate, so this replaces any delegate already set
                // on the parent.
                parent.setTouchDelegate( new TouchDelegate( rect , spinner));
            }
        });
        ImageView cross = (ImageView) v.findViewById(R.id.cross);
        open = (Button) v.findViewById(R.id.open);
        // Each drop-down row pairs the label and icon at the same index of View_list and image.
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinnerrow, View_list, image);
        spinner.setAdapter(adapter);

        lastSwipe.setTypeface(bodyRegular);
        lastSwipeButton.setTypeface(bodyRegular);
        toolbarTitle.setTypeface(mainHeadingFont);
        eventnr.setTypeface(bodyBold);

        toolbarTitle.setText(R.string.programme_title);

        // Tapping the search area opens SearchActivity from the hosting activity.
        clickSearchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent search = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(search);
            }
        });


        // open and cross undo each other: one reveals mapsOpties and hides open, the other hides
        // mapsOpties and shows open again.
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapsOpties.setVisibility(View.VISIBLE);
                open.setVisibility(View.GONE);
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapsOpties.setVisibility(View.GONE);
                open.setVisibility(View.VISIBLE);
            }
        });

        // Each case shows one content view and hides the rest, sets the spinner's own background
        // to the chosen icon, refreshes the counter and logs the switch. The background matters
        // because SpinnerAdapter.getView hides the closed row, so the icon is all the spinner
        // shows.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                switch(position){
                    case 0:
                        spinner.setBackgroundResource(R.drawable.quickselection_icon);
                        cardStack.setVisibility(View.VISIBLE);
                        // The shown view ends at translationY 0 and each hidden view ends at 800,
                        // each animation lasting 500 ms.
                        cardStack.animate().translationYBy(800).translationY(0).setDuration(500);
                        listView.setVisibility(View.GONE);
                        listView.animate().translationYBy(0).translationY(800).setDuration(500);
                        gridView.setVisibility(View.GONE);
                        gridView.animate().translationYBy(0).translationY(800).setDuration(500);
                        mapView.getView().setVisibility(View.GONE);
                        recyclerViewRow.setVisibility(View.GONE);
                        open.setVisibility(View.GONE);
                        mapsOpties.setVisibility(View.GONE);

                        // In deck mode the end-of-deck message is re-evaluated only when search
                        // results exist. Otherwise it keeps whatever visibility the swipe
                        // callbacks last gave it.
                        if (StoreData.getInstance().getSearchPois() != null
                                && !StoreData.getInstance().getSearchPois().isEmpty())
                        {
                            ohNoesText();
                        }
                        // The deck counter shows eventCountnr, the cards left, while the list,
                        // grid and map cases call setEventnr, which counts the whole list.
                        setEventnrSwipe();
                        AnalyticsSingleton.getInstance().log("Programme", "SwitchTinderView");
                        break;
                    case 1:
                        spinner.setBackgroundResource(R.drawable.list_view);
                        listView.setVisibility(View.VISIBLE);
                        listView.animate().translationYBy(800).translationY(0).setDuration(500);
                        gridView.setVisibility(View.GONE);
                        gridView.animate().translationYBy(0).translationY(800).setDuration(500);
                        cardStack.setVisibility(View.GONE);
                        cardStack.animate().translationYBy(0).translationY(800).setDuration(500);
                        mapView.getView().setVisibility(View.GONE);
                        recyclerViewRow.setVisibility(View.GONE);
                        // Outside deck mode the end-of-deck text and button are always hidden.
                        lastSwipe.setVisibility(View.GONE);
                        lastSwipeButton.setVisibility(View.GONE);
                        open.setVisibility(View.GONE);
                        mapsOpties.setVisibility(View.GONE);
                        setEventnr();
                        AnalyticsSingleton.getInstance().log("Programme", "SwitchListView");
                        break;
                    case 2:
                        spinner.setBackgroundResource(R.drawable.tiles_view);
                        gridView.setVisibility(View.VISIBLE);
                        gridView.animate().translationYBy(800).translationY(0).setDuration(500);
                        listView.setVisibility(View.GONE);
                        listView.animate().translationYBy(0).translationY(800).setDuration(500);
                        cardStack.setVisibility(View.GONE);
                        cardStack.animate().translationYBy(0).translationY(800).setDuration(500);
                        mapView.getView().setVisibility(View.GONE);
                        recyclerViewRow.setVisibility(View.GONE);
                        lastSwipe.setVisibility(View.GONE);
                        lastSwipeButton.setVisibility(View.GONE);
                        open.setVisibility(View.GONE);
                        mapsOpties.setVisibility(View.GONE);
                        setEventnr();
                        AnalyticsSingleton.getInstance().log("Programme", "SwitchTileView");
                        break;
                    // The map case shows open, the button that opens mapsOpties.
                    case 3:
                        spinner.setBackgroundResource(R.drawable.map);
                        open.setVisibility(View.VISIBLE);
                        // Only this case shows the map fragment's view; every other case and the
                        // initial setup hide it. Unlike the other cases, mapsOpties keeps its
                        // current visibility here.
                        mapView.getView().setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        gridView.animate().translationYBy(0).translationY(800).setDuration(500);
                        listView.setVisibility(View.GONE);
                        listView.animate().translationYBy(0).translationY(800).setDuration(500);
                        cardStack.setVisibility(View.GONE);
                        cardStack.animate().translationYBy(0).translationY(800).setDuration(500);
                        lastSwipe.setVisibility(View.GONE);
                        lastSwipeButton.setVisibility(View.GONE);
                        recyclerViewRow.setVisibility(View.GONE);
                        setEventnr();
                        AnalyticsSingleton.getInstance().log("Programme", "SwitchMapView");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This receiver is registered against the activity's context; the registration is undone
        // in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(BroadcastEvent.SEARCH_RESULTS));

        // Every content view starts hidden, and one is shown only when the spinner reports a
        // selection.
        mapView.getView().setVisibility(View.GONE);
        recyclerViewRow.setVisibility(View.GONE);
        mapsOpties.setVisibility(View.GONE);
        cardStack.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        open.setVisibility(View.GONE);

        lastSwipe.setVisibility(View.GONE);
        lastSwipeButton.setVisibility(View.GONE);

        // Initialising Maps first lets factories such as CameraUpdateFactory and
        // BitmapDescriptorFactory be used. getMapAsync then calls onMapReady, which starts the
        // data load.
        MapsInitializer.initialize(getActivity());
        mapView.getMapAsync(this);

        RelativeLayout spinnerarea = (RelativeLayout) v.findViewById(R.id.spinnerarea);

        // The deck adapter is built with only the activity; onPostExecute later reads its count
        // into eventCountnr and notifies it of changes.
        swipeDeckAdapter = new SwipeDeckAdapter(getActivity());
        cardStack.setAdapter(swipeDeckAdapter);


        cardStack.setCallback(new SwipeDeck.SwipeDeckCallback() {
            @Override
            public void cardSwipedLeft(long stableId) {
                AnalyticsSingleton.getInstance().log("Programme", "DislikedPoi");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    eventCountnr = eventCountnr - 1;
                    setEventnrSwipe();
                }
            });
            if (eventCountnr < 1) {
                lastSwipe.setVisibility(View.VISIBLE);
                lastSwipeButton.setVisibility(View.VISIBLE);

            } else {
                lastSwipe.setVisibility(View.GONE);
                lastSwipeButton.setVisibility(View.GONE);
            }
            }

            @Override
            public void cardSwipedRight(final long stableId) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stableId is cast to int and used as the adapter position. A null item
                        // skips the favourite but still counts the card. For example, with 3 cards
                        // left, three right swipes bring eventCountnr to 0 and show the
                        // end-of-deck message.
                        Poi event = swipeDeckAdapter.getItem((int) stableId);
                        if (event != null) {
                            AnalyticsSingleton.getInstance().log("Programme", "LikedPoi");
                            PoiCache.getInstance().addFavourite(event.getId());
                        }
                        eventCountnr = eventCountnr - 1;
                        if (eventCountnr < 1) {
                            lastSwipe.setVisibility(View.VISIBLE);
                            lastSwipeButton.setVisibility(View.VISIBLE);
                        }
                        setEventnrSwipe();
                    }
                });
                // As in cardSwipedLeft, this check reads eventCountnr at the moment it runs, which
                // may come before or after the runnable's decrement.
                if (eventCountnr < 1) {
                    lastSwipe.setVisibility(View.VISIBLE);
                    lastSwipeButton.setVisibility(View.VISIBLE);
                } else {
                    lastSwipe.setVisibility(View.GONE);
                    lastSwipeButton.setVisibility(View.GONE);
                }
            }
        });

        lastSwipeButton.setOnClickListener(new View.OnClickListener() {       //update search results onClick
            public void onClick(View v) {

                // Starts MainActivity with the extra "ohNoes" under the key "ohNoes" and
                // FLAG_ACTIVITY_NEW_TASK, then hides the end-of-deck text and button in this
                // fragment.
                Intent vernieuwen = new Intent(getActivity(), MainActivity.class);
                vernieuwen.putExtra("ohNoes", "ohNoes");
                vernieuwen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(vernieuwen);

                lastSwipeButton.setVisibility(View.GONE);
                lastSwipe.setVisibility(View.GONE);
            }
        });

        //set the left and right imageviews' ids
        cardStack.setLeftImage(R.id.left_image);
        cardStack.setRightImage(R.id.right_image);

        return v;
    }

    /**
     * Called from onSkip of the deck adapter listener set in onPostExecute.
     */
    public void swipeLeft() {
        cardStack.swipeTopCardLeft(2000);
    }

    /**
     * Called from onFavourite of the same listener; the poiId that onFavourite receives is not
     * passed on.
     */
    public void swipeRight() {
        cardStack.swipeTopCardRight(2000);
    }

    /**
     * Hides the horizontal row that the marker click listener shows. It is public, and
     * MapsListAdapter is given a reference to this fragment.
     */
    public void crossPressed(){
        recyclerViewRow.setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap ) {

        map = googleMap;
        new HttpAsyncTask().execute();

        LatLng GG2D = new LatLng(52.3663017, 4.8863318);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.animateCamera( CameraUpdateFactory.newLatLngZoom(GG2D , 11.0f) );

        checkMapPermissions();

    }

    @Override
    public void onResume() {

        super.onResume();
        // map stays null until onMapReady, so the check runs only once the map exists. Resuming
        // re-enables the location layer if the permission was granted while the fragment was
        // paused.
        if(map != null)
            checkMapPermissions();

    }

    /**
     * Turns the my-location layer on only when ACCESS_FINE_LOCATION is already granted. It never
     * asks for the permission and never turns the layer off.
     */
    private void checkMapPermissions(){
        if (ContextCompat.checkSelfPermission(
                getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

    }
    /**
     * Shows the end-of-deck text and button when eventCountnr is below 1 and hides them otherwise.
     * For example, 0 shows them and 4 hides them.
     */
    public void ohNoesText() {
        if (eventCountnr < 1) {
            lastSwipe.setVisibility(View.VISIBLE);
            lastSwipeButton.setVisibility(View.VISIBLE);
        } else {
            lastSwipe.setVisibility(View.GONE);
            lastSwipeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, using the same activity context.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }


    /**
     * doInBackground chooses which POI list to use off the main thread. onPostExecute then runs on
     * the main thread to bind adapters, place markers and set the counter.
     */
    private class HttpAsyncTask extends AsyncTask<List<Poi>, Void, List<Poi>> {

        @Override
        protected final List<Poi> doInBackground(List<Poi>... params) {
            // Search results are used when non-empty; otherwise the cached events are used. The
            // chosen list arrives in onPostExecute as events.
            if (!StoreData.getInstance().getSearchPois().isEmpty()) {
                return StoreData.getInstance().getSearchPois();
            } else {
                return PoiCache.getInstance().getEvents();
            }
        }


        @Override
        protected void onPostExecute(List<Poi> events) {

            // The count is read from the deck adapter, not from the events list.
            eventCountnr = swipeDeckAdapter.getCount();

            if (StoreData.getInstance().getSearchPois() != null
                    && !StoreData.getInstance().getSearchPois().isEmpty()) {
                // When search results exist, the view switches to the list (position 1), which
                // fires onItemSelected and its counter update.
                spinner.setSelection(1);
            }

            ohNoesText();
            setEventnrSwipe();

            swipeDeckAdapter.notifyDataSetChanged();
            swipeDeckAdapter.setListener(new SwipeDeckAdapter.SwipeDeckAdapterListener() {
                @Override
                public void onSkip() {
                    swipeLeft();
                }

                @Override
                public void onFavourite(String poiId) {
                    swipeRight();
                }
            });

            // New list and grid adapters are built on every run from the activity alone. The
            // markers below follow the list adapter's items.
            ProgrammaPoiAdapter poiAdapter = new ProgrammaPoiAdapter(getActivity());
            listView.setAdapter(poiAdapter);
            poiAdapter.notifyDataSetChanged();

            ProgrammaGridviewAdapter gridAdapter = new ProgrammaGridviewAdapter(getActivity());
            gridView.setAdapter(gridAdapter);
            poiAdapter.notifyDataSetChanged();

            WeCityUtils weCityUtil = new WeCityUtils(getActivity());
            int count = poiAdapter.getCount();

            // For each listed POI, the first related museum gets a marker if it has coordinates.
            // The marker sits at the museum's position, is titled with the POI id, and shows the
            // number of events related to that museum. For example, a first museum with 5 related
            // events gives a marker labelled "5". POIs sharing one museum each add a marker at the
            // same spot.
            for (int i = 0; i < count; i++) {

                Poi poi = poiAdapter.getItem(i);
                List<Poi> museumList = PoiCache.getInstance().getRelatedMuseumsPoiById(poi.getId());

                if (!museumList.isEmpty() && museumList.get(0).hasCoordinates()) {
                    List<Poi> eventList = PoiCache.getInstance().getRelatedEventsPoiById(museumList.get(0).getId());
                    map.addMarker(new MarkerOptions()
                            .position(museumList.get(0).getLatLong())
                            .title(poi.getId())
                            .icon(BitmapDescriptorFactory.fromBitmap(weCityUtil.writeTextOnDrawable(getActivity() , R.drawable.marker , String.valueOf(eventList.size())))));
                }

            }
            // The marker title holds the POI id, so a click looks up that POI's museums again and
            // fills the horizontal row with the first one. Returning true consumes the click, so
            // the map skips its default camera move and info window. The row becomes visible even
            // when no museum is found.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker n8Marker) {

                    recyclerViewRow.setVisibility(View.VISIBLE);

                    List<Poi> museumList = PoiCache.getInstance().getRelatedMuseumsPoiById(n8Marker.getTitle());
                    if (!museumList.isEmpty()) {
                        LinearLayoutManager linearLayoutManager
                                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        MapsListAdapter mapsListAdapter = new MapsListAdapter(getActivity(), museumList.get(0), ProgrammaFragment.this);
                        recyclerViewRow.setLayoutManager(linearLayoutManager);
                        recyclerViewRow.setHasFixedSize(true);
                        recyclerViewRow.setAdapter(mapsListAdapter);
                    }
                    return true;
                }
            });
        }  // onPostExecute
    } // httpAsyncTask

    /**
     * Writes the whole-list counter used by the list, grid and map views. With search POIs, a
     * non-empty search text gives "N evenementen (zoeken)"; no filter options and an empty time
     * map give "N evenementen"; a non-empty time map counts as one extra filter, so 12 POIs, 2
     * options and a time entry give "12 evenementen (3 filters)"; otherwise only the options are
     * counted. Without search POIs it counts every cached event.
     */
    public void setEventnr() {

        if (StoreData.getInstance().getSearchPois() != null
                && !StoreData.getInstance().getSearchPois().isEmpty()) {

            if (StoreData.getInstance().getZoekText() != null
                    && !StoreData.getInstance().getZoekText().isEmpty()
                    && StoreData.getInstance().getZoekText().size() != 0) {

                eventnr.setText(String.valueOf((StoreData.getInstance().getSearchPois().size() + " evenementen (zoeken)")));

            } else if(StoreData.getInstance().getFilterOptions().isEmpty() && StoreData.getInstance().getHashMapTime().isEmpty()) {

                eventnr.setText(String.valueOf(StoreData.getInstance().getSearchPois().size() + " evenementen"));

            } else if (StoreData.getInstance().getHashMapTime() != null
                    && !StoreData.getInstance().getHashMapTime().isEmpty()) {
                eventnr.setText(String.valueOf(StoreData.getInstance().getSearchPois().size() + " evenementen (" + (StoreData.getInstance().getFilterOptions().size() + 1) + " filters)"));
            } else
            {
                eventnr.setText(String.valueOf(StoreData.getInstance().getSearchPois().size() + " evenementen (" + (StoreData.getInstance().getFilterOptions().size()) + " filters)"));
            }


        } else {
            eventnr.setText(String.valueOf(PoiCache.getInstance().getEvents().size() + " evenementen"));
        }
    }

    /**
     * Follows the same branches as setEventnr, but every case except the search-text one shows
     * eventCountnr, the cards left. For example, 10 cards after 3 swipes show "7 evenementen".
     */
    public void setEventnrSwipe() {

        if (StoreData.getInstance().getSearchPois() != null
                && !StoreData.getInstance().getSearchPois().isEmpty()) {

            if (StoreData.getInstance().getZoekText() != null
                    && !StoreData.getInstance().getZoekText().isEmpty()
                    && StoreData.getInstance().getZoekText().size() != 0) {

                eventnr.setText(String.valueOf((StoreData.getInstance().getSearchPois().size() + " evenementen (zoeken)")));


            } else if(StoreData.getInstance().getFilterOptions().isEmpty() && StoreData.getInstance().getHashMapTime().isEmpty()) {

                eventnr.setText(String.valueOf(eventCountnr + " evenementen"));

            } else if (StoreData.getInstance().getHashMapTime() != null
                    && !StoreData.getInstance().getHashMapTime().isEmpty()) {
                eventnr.setText(String.valueOf(eventCountnr + " evenementen (" + (StoreData.getInstance().getFilterOptions().size() + 1) + " filters)"));
            } else
            {
                eventnr.setText(String.valueOf(eventCountnr + " evenementen (" + (StoreData.getInstance().getFilterOptions().size()) + " filters)"));
            }


        } else {
            eventnr.setText(String.valueOf(eventCountnr + " evenementen"));
        }
    }

    /**
     * Spinner adapter whose closed row is hidden, so the spinner shows only the background
     * drawable set on selection. Its drop-down rows show a label, an icon and a mark on the
     * current choice.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        private String[] View_list;
        private Integer[] image;
        private Context ctx;

        public SpinnerAdapter(Context ctx, int textViewResourceId , String[] spinnerText, Integer[] imageId) {
            // The superclass gets the labels and the text view id. View_list and image are kept
            // for getCustomView, which builds the drop-down rows itself.
            super(ctx, R.layout.spinnerrow, R.id.spinnertext, spinnerText);

            this.ctx = ctx;
            View_list = spinnerText;
            image = imageId;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {

            return getCustomView(position, cnvtView, prnt);
        }


        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {

            View rowView = super.getView(pos, cnvtView, prnt);
            // Hiding the closed row leaves only the spinner's background icon visible.
            rowView.setVisibility(View.GONE);

            return rowView;
        }


        /**
         * pos indexes both View_list and image, so the two arrays must be as long as the label
         * list given to the superclass.
         */
        public View getCustomView(int pos, View cnvtView, ViewGroup prnt) {

            LayoutInflater inflater = (LayoutInflater) ctx.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView = inflater.inflate(R.layout.spinnerrow, prnt, false);

            TextView txtTitle = (TextView) rowView.findViewById(R.id.spinnertext);
            txtTitle.setText(View_list[pos]);

            ImageView imgView = (ImageView) rowView.findViewById(R.id.spinnericon);
            imgView.setImageResource(image[pos]);

            ImageView selectedItem = (ImageView) rowView.findViewById(R.id.selectedspinner);

            // The mark follows spinner.getSelectedItemPosition as read when each row is built.
            if(pos == spinner.getSelectedItemPosition())
            {
                selectedItem.setVisibility(View.VISIBLE);
            }

            else
            {
                selectedItem.setVisibility(View.INVISIBLE);
            }

            return rowView;
        }

    }
}
