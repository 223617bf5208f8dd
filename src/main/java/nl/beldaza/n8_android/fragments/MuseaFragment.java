/*
 * Shows the museum list in one of three views, list, tiles or map, picked from a toolbar spinner
 * whose closed face is just the current mode's icon. All three views start hidden, and one appears
 * only when onItemSelected runs for a position. The list adapter is the single source that
 * updateMap reads for both the "musea" count and the map markers. The map arrives asynchronously,
 * and updateMap does nothing until onMapReady stores it. One local receiver handles search results
 * by rebuilding both adapters and redrawing the markers, and handles data reloads by redrawing the
 * markers only. Tapping a marker fills and shows the info panel from PoiCache, and tapping the
 * panel opens the detail activity for that point.
 */
package nl.beldaza.n8_android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.DetailedPoiActivityMusea;
import nl.beldaza.n8_android.activities.SearchActivityMuseums;
import nl.beldaza.n8_android.adapters.MuseaGridAdapter;
import nl.beldaza.n8_android.adapters.MuseaPoiAdapter;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.BroadcastEvent;
import nl.beldaza.n8_android.utils.N8Utils;

public class MuseaFragment extends Fragment  implements OnMapReadyCallback{
	/**
	 * Labels line up by index with image and with the positions 0, 1 and 2 handled in
	 * onItemSelected.
	 */
	String[] View_list = {"Lijst",
					"Tegels",
					"Plattegrond"
					}; 
	
 /**
  * Must be in the same order and of the same length as View_list, since SpinnerAdapter indexes
  * both arrays with one position.
  */
 Integer[] image = {R.drawable.list_view,
					R.drawable.tiles_view,
					R.drawable.map
					};
	
	private ListView listView;
	private GridView gridView;
	/**
	 * Null until onMapReady runs; updateMap and onResume both test for null before using it.
	 */
	private GoogleMap map;
	private SupportMapFragment mapView;
	private Spinner spinner;
	private TextView titleMaps, museumNr, museumTijd,museumAfstand;
	RelativeLayout eventinfo;
	private TextView eventnr;
	private ImageView poiImage;
	ImageView imageView2;
	ImageView imageView4;
	/**
	 * The info panel's clickable area; each marker tap gives it a new click listener bound to that
	 * marker's poi.
	 */
	public RelativeLayout layout;
	private Typeface mainHeadingTypeface;
	/**
	 * Made anew on every updateMap call and used later by the marker click listener to load the
	 * panel image.
	 */
	private WeCityUtils weCityUtils;
	private Typeface bodyTypefaceBold;
	FrameLayout cross;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View myView = inflater.inflate(R.layout.list_layout_musea, container, false);
		AnalyticsSingleton.getInstance().log("Museum", "Show");
		mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
		bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

		spinner = (Spinner) myView.findViewById(R.id.spinner);

		// enlarge the touch area of the spinner by 100px on each side
		final View parent = (View) spinner.getParent();
		// The hit rect is only valid after layout, so the delegate is built in a posted runnable.
		// Example: a spinner at left 10, top 10, right 50, bottom 50 gets the touch area -90, -90,
		// 150, 150. The rect is computed once and does not follow later moves of the spinner.
		parent.post( new Runnable() {
			public void run() {
				final Rect r = new Rect();
				spinner.getHitRect(r);
				r.top -= 100;
				r.left -= 100;
				r.bottom += 100;
				r.right += 100;
				parent.setTouchDelegate( new TouchDelegate( r, spinner));
			}
		});

		// The adapter's rows come from View_list and image, and the listener below maps a row's
		// position to a view mode.
		SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinnerrow, View_list, image);
		spinner.setAdapter(adapter);
		Toolbar tb = (Toolbar) myView.findViewById(R.id.toolbar);

		TextView title = (TextView) myView.findViewById(R.id.toolbar_title);
		title.setTypeface(mainHeadingTypeface);
		title.setText("Musea");

		tb.setBackgroundColor(Color.parseColor("#e6e6e6"));

		RelativeLayout relativeLayout2 = (RelativeLayout) myView.findViewById(R.id.relativeLayout2);
		View view3 = myView.findViewById(R.id.view3);
		RelativeLayout  textview1 = (RelativeLayout) myView.findViewById(R.id.textview1);
		eventnr = (TextView) myView.findViewById(R.id.eventnr);

		view3.setBackgroundColor(Color.parseColor("#ffffff"));
		textview1.setBackgroundColor(Color.parseColor("#ffffff"));

		eventnr.setTextColor(Color.parseColor("#000000"));
		relativeLayout2.setBackgroundColor(Color.parseColor("#e6e6e6"));

		// The map is a child fragment declared in the layout, so it is found through the child
		// fragment manager; its getView() is toggled to show or hide the map.
		mapView = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
		listView = (ListView) myView.findViewById(R.id.listview);
		gridView = (GridView) myView.findViewById(R.id.gridview_musea);
		FrameLayout clickAreaSearch = (FrameLayout) myView.findViewById(R.id.clickAreaSearch);

		eventinfo = (RelativeLayout) myView.findViewById(R.id.eventinfo);

		cross = (FrameLayout) myView.findViewById(R.id.crossArea);
		museumNr = (TextView) myView.findViewById(R.id.evenementenNrMaps);
		museumTijd = (TextView) myView.findViewById(R.id.evenementenTijdMaps);
		museumAfstand = (TextView) myView.findViewById(R.id.evenementenAfstandMaps);

		titleMaps= (TextView) myView.findViewById(R.id.titleMaps);
		poiImage = (ImageView) myView.findViewById(R.id.poiImage);

		imageView2 = (ImageView) myView.findViewById(R.id.imageView2);
		imageView2.setImageResource(R.drawable.event);

		imageView4 = (ImageView) myView.findViewById(R.id.imageView4);
		imageView4.setImageResource(R.drawable.duration);

		// The panel stays hidden until a marker is tapped and is hidden again on every mode
		// switch.
		eventinfo.setVisibility(View.GONE);
		mapView.getView().setVisibility(View.GONE);

		layout = (RelativeLayout) myView.findViewById(R.id.layout);
		listView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);

		eventnr.setTypeface(bodyTypefaceBold);

		clickAreaSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivityMuseums.class);
				getActivity().startActivity(intent);
			}
		});

		// The same receiver is registered for two actions, and onReceive tells them apart by
		// intent action.
		LocalBroadcastManager.getInstance(getActivity()).
				registerReceiver(mMessageReceiver, new IntentFilter(BroadcastEvent.SEARCH_RESULTS_MUSEUM));

		LocalBroadcastManager.getInstance(getActivity()).
				registerReceiver(mMessageReceiver, new IntentFilter(BroadcastEvent.DATA_RELOADED));

		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventinfo.setVisibility(View.GONE);
			}
		});

		// Map
		MapsInitializer.initialize(getActivity());
		// onMapReady is called later on this fragment; until then updateMap returns at once.
		mapView.getMapAsync(this);

		// This list adapter also serves updateMap as the source of the count and the markers,
		// which is why updateMap casts it back to MuseaPoiAdapter.
		MuseaPoiAdapter adapter2 = new MuseaPoiAdapter(getContext());
		listView.setAdapter(adapter2);
		
		MuseaGridAdapter adapterGrid = new MuseaGridAdapter(getContext());
		gridView.setAdapter(adapterGrid);
				
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Example: choosing position 1 shows the grid and animates it toward translationY
				// 0 over 500 ms. It sends the list toward 800 and hides it, and hides the map and
				// the info panel. The spinner background becomes the tiles icon.
				switch (position) {
				case 0:
					spinner.setBackgroundResource(R.drawable.list_view);
					listView.setVisibility(View.VISIBLE);
					listView.animate().translationYBy(800).translationY(0).setDuration(500);
					gridView.setVisibility(View.GONE);
					gridView.animate().translationYBy(0).translationY(800).setDuration(500);
					mapView.getView().setVisibility(View.GONE);
					eventinfo.setVisibility(View.GONE);
					AnalyticsSingleton.getInstance().log("Museum", "SwitchListView");
					break;
					
				case 1:
					spinner.setBackgroundResource(R.drawable.tiles_view);
					gridView.setVisibility(View.VISIBLE);
					gridView.animate().translationYBy(800).translationY(0).setDuration(500);
					listView.setVisibility(View.GONE);
					listView.animate().translationYBy(0).translationY(800).setDuration(500);
					mapView.getView().setVisibility(View.GONE);
					eventinfo.setVisibility(View.GONE);
					AnalyticsSingleton.getInstance().log("Museum", "SwitchTileView");
						break;
						
				case 2:
					spinner.setBackgroundResource(R.drawable.map);
					gridView.setVisibility(View.GONE);
					gridView.animate().translationYBy(0).translationY(800).setDuration(500);
					listView.setVisibility(View.GONE);
					listView.animate().translationYBy(0).translationY(800).setDuration(500);
					mapView.getView().setVisibility(View.VISIBLE);
					// Hidden on every switch so panel details from an earlier marker tap do not
					// stay on screen.
					eventinfo.setVisibility(View.GONE);
					AnalyticsSingleton.getInstance().log("Museum", "SwitchMapView");
					break;

				default:
						break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}						
		});

		return myView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// One unregister call removes the receiver for both of its filters.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		// Fixed starting centre for the camera; markers are placed from each poi's own location.
		final LatLng nacht = new LatLng(52.3663017, 4.8863318);
		UiSettings settings = map.getUiSettings();
		settings.setCompassEnabled(false);
		settings.setMyLocationButtonEnabled(false);
		settings.setMapToolbarEnabled(false);
		// Zoom level 11, animated rather than jumped to.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(nacht, 11));
		// Only reads the permission here; if it is not granted, the my-location layer stays off.
		checkMapPermissions();
		// Draws the markers for data that was loaded before the map became ready.
		updateMap();
	}


	/**
	 * Search results change the adapters' data, so both adapters are made anew from them before
	 * the markers are drawn again. "data-reloaded" only redraws the markers.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BroadcastEvent.SEARCH_RESULTS_MUSEUM.equals(action)) {
				listView.setAdapter(new MuseaPoiAdapter(getContext()));
				gridView.setAdapter(new MuseaGridAdapter(getContext()));
				updateMap();
			} else if (BroadcastEvent.DATA_RELOADED.equals(action)) {
				updateMap();
			}
		}
	};


	
	/**
	 * The closed spinner shows only its background icon, because getView hides its row. Each
	 * dropdown row is inflated fresh with its label, its icon and a marker on the selected entry.
	 */
	private class SpinnerAdapter extends ArrayAdapter<String>{
		private Context ctx; 
		private Integer[] image; 
		private String[] View_list;
		
		SpinnerAdapter(Context ctx, int txtViewResourceId, String[] View_list, Integer[] image) { 
			// The labels go to the superclass so that getCount equals the length of View_list.
			super(ctx, R.layout.spinnerrow, R.id.spinnertext, View_list);
			this.ctx = ctx;
			this.View_list = View_list;
			this.image = image;
		}
		
		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}
		
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			// The row is still built by the superclass but returned hidden, leaving the background
			// drawable set in onItemSelected as the spinner's only visible face.
			View resultView = super.getView(pos, cnvtView, prnt);
			resultView.setVisibility(View.GONE);
			return resultView;
		}
		
		View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View spinnerRow = inflater.inflate(R.layout.spinnerrow, parent, false);
			TextView spinnerTextView = (TextView) spinnerRow.findViewById(R.id.spinnertext);
			spinnerTextView.setText(View_list[position]);

			ImageView iconImage = (ImageView) spinnerRow.findViewById(R.id.spinnericon);
			iconImage.setImageResource(image[position]);

			ImageView iconSelectedImageView = (ImageView) spinnerRow.findViewById(R.id.selectedspinner);
			// Compares against the fragment's own spinner field, so the selection marker is
			// correct only when this adapter is attached to that spinner.
			if(position == spinner.getSelectedItemPosition())
				iconSelectedImageView.setVisibility(View.VISIBLE);
			else
				iconSelectedImageView.setVisibility(View.INVISIBLE);
			return spinnerRow;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the count when the screen resumes; e.g. an adapter with 12 items gives "12
		// musea".
		if(eventnr!=null && listView!=null)
			eventnr.setText(String.valueOf(listView.getCount() + " musea"));
		// The permission may have been granted while the fragment was in the background, so it is
		// checked again on each resume once the map exists.
		if (map != null) checkMapPermissions();
	}
	/**
	 * Requires map to be set; callers call it only from onMapReady or after a null check.
	 */
	private void checkMapPermissions() {
		if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			map.setMyLocationEnabled(true);
		}
	}

	/**
	 * Does nothing until the map is set; onMapReady calls it then. The markers are drawn anew for
	 * the listed museums. Points without coordinates get no marker but still count in the "musea"
	 * text. Each marker's icon shows the number of related items.
	 */
	private void updateMap() {
		if (map == null) return;
		// Clearing removes all old markers, so each call draws a full fresh set from the current
		// adapter.
		map.clear();
		weCityUtils = new WeCityUtils(getActivity());
		// This cast holds because listView is only ever given MuseaPoiAdapter instances, in
		// onCreateView and in the receiver.
		MuseaPoiAdapter adapter = (MuseaPoiAdapter) listView.getAdapter();
		int count = adapter.getCount();
		eventnr.setText(String.valueOf(count + " musea"));
		for (int x = 0; x < count; x++) {
			final Poi poi = adapter.getItem(x);
			if (poi.hasCoordinates()) {
				// Example: a poi with 3 related items gets the marker drawable with "3" written on
				// it; its id goes into the title for the click lookup.
				map.addMarker(new MarkerOptions()
						.position(poi.getLocation().getLatLong())
						.title(poi.getId())
						.icon(BitmapDescriptorFactory.fromBitmap(
								weCityUtils.writeTextOnDrawable(getActivity(), R.drawable.marker, String.valueOf(poi.getRelated().size()))
						)));
			}
		}
		// Set again on each redraw, replacing the earlier listener; the poi is looked up in
		// PoiCache rather than in the adapter.
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// the marker title holds the poi id
				final Poi poi = PoiCache.getInstance().getPoiById(marker.getTitle());
				eventinfo.setVisibility(View.VISIBLE);
				titleMaps.setText(String.valueOf(poi.getTitle()));
				weCityUtils.setImageMap(poi, poiImage);
				// When there are no related events, museumNr is emptied.
				if (!poi.getRelated().isEmpty()) {
					museumNr.setText(String.valueOf(poi.getRelated().size() + " evenementen"));
				} else {
					museumNr.setText("");
				}
				// The distance is rounded to two decimals and then given a " km" suffix.
				museumAfstand.setText(String.valueOf(N8Utils.round(N8Utils.distance(poi.getLocation()), 2) + " km"));
				titleMaps.setTypeface(mainHeadingTypeface);
				eventnr.setTypeface(bodyTypefaceBold);
				museumTijd.setTypeface(bodyTypefaceBold);
				museumNr.setTypeface(bodyTypefaceBold);
				museumAfstand.setTypeface(bodyTypefaceBold);
				// Replaced on every marker tap, so the panel always opens the poi of the last
				// tapped marker, passed as the "poi" extra.
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), DetailedPoiActivityMusea.class);
						intent.putExtra("poi", poi);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().startActivity(intent);
					}
				});
				// Returning true consumes the tap, so the map skips its default camera move and
				// info window.
				return true;
			}
		});
	}
}
