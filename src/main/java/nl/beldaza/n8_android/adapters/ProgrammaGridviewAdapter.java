/*
 * Fills a grid of programme cells from the list held by ReloadAwareAdapter, which refreshData
 * loads with search results or, when there are none, with the cached events. getView binds one
 * item to a cell: its title, secondary category, image, location and distance taken from related
 * POIs, time, duration and favourite background. Tapping the favourite area toggles the item in
 * PoiCache and redraws the grid, and tapping the cell opens the detail screen for that item. A
 * favourites broadcast also redraws every cell.
 */
package nl.beldaza.n8_android.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.DetailedPoiActivityProgramma;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.factory.StoreData;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.BroadcastEvent;
import nl.beldaza.n8_android.utils.N8Utils;
import nl.beldaza.n8_android.utils.PoiHelper;

import org.apache.commons.lang3.StringUtils;

public class ProgrammaGridviewAdapter extends ReloadAwareAdapter {

    /**
     * Both typefaces are looked up once here and set again on each cell's views in getView, so
     * recycled cells keep the same fonts.
     */
    private Typeface mainHeadingTypeface;
    private Typeface bodyTypefaceBold;

    /**
     * The adapter keeps this strong reference itself, because the registered wrapper only points
     * at it weakly.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };

    public ProgrammaGridviewAdapter(Context context) {
        super(context);

        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        // A "favourites-updated" broadcast redraws all cells, so the favourite backgrounds follow
        // changes made outside this adapter. It is registered once, and the manager holds it
        // weakly, so the adapter is let go with its screen.
        LocalBroadcastManager.getInstance(context).registerReceiver(new WeakReceiver(mMessageReceiver),
                new IntentFilter(BroadcastEvent.FAVOURITES_UPDATED));
    }

    /**
     * The ReloadAwareAdapter constructor calls this before this class's constructor body runs, so
     * it must not touch the typeface fields. It reads only singletons. A non-empty search list
     * wins, and an empty one falls back to the PoiCache events.
     */
    @Override
    void refreshData() {
        if (!StoreData.getInstance().getSearchPois().isEmpty()) {
            setData(StoreData.getInstance().getSearchPois());
        } else {
            setData(PoiCache.getInstance().getEvents());
        }
    }

    @Override
    public @NonNull
    View getView(int index, View view, @NonNull ViewGroup parent){

        final Poi poi = getItem(index);

        // A recycled view is reused, so every field below is set again, empty where the item has
        // no value. Only the inflation is skipped.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.gridview_programma_item, parent, false);
        }

        RelativeLayout itemLayoutProgramma = (RelativeLayout) view.findViewById(R.id.itemLayoutProgramma);
        ImageView poiImage = (ImageView) view.findViewById(R.id.poiImage);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView museumLocation = (TextView) view.findViewById(R.id.museumLocation);
        TextView museumTime = (TextView) view.findViewById(R.id.museumTime);
        TextView museumDistance = (TextView) view.findViewById(R.id.museumDistance);
        TextView museumDuration = (TextView) view.findViewById(R.id.museumDuration);
        TextView museumCategorie = (TextView) view.findViewById(R.id.museumCategorie);

        RelativeLayout favoriteLayout = (RelativeLayout) view.findViewById(R.id.favoriteLayout);

        title.setTypeface(mainHeadingTypeface);
        museumLocation.setTypeface(bodyTypefaceBold);
        museumTime.setTypeface(bodyTypefaceBold);
        museumDistance.setTypeface(bodyTypefaceBold);
        museumDuration.setTypeface(bodyTypefaceBold);
        museumCategorie.setTypeface(bodyTypefaceBold);

        // When getItem returns null, the cell is returned with only its typefaces set.
        if(poi != null){
            // Only a non-null title is written, upper-cased with the default locale.
            if(poi.getTitle() != null)
                title.setText(String.valueOf(poi.getTitle().toUpperCase()));

            if(poi.hasSecondaryCategory())
                museumCategorie.setText(poi.getSecondaryCategoryString());
            else
                museumCategorie.setText("");

            // TODO: alleen als poi een afbeelding heeft
            new WeCityUtils(getContext()).setImage(poi, poiImage);

            // The location text is the title of the first related POI, written only when it is
            // non-empty. The distance comes from a separate PoiCache lookup by this item's id,
            // using the first museum it returns.
            if(poi.hasRelated()) {
                if (!StringUtils.isEmpty(poi.getRelated().get(0).getTitle()))
                    museumLocation.setText(poi.getRelated().get(0).getTitle());

                final List<Poi> pois = PoiCache.getInstance().getRelatedMuseumsPoiById(poi.getId());

                if (!pois.isEmpty()) {
                    // The text is the distance to that museum, passed through N8Utils.round with
                    // 2, followed by " km van hier".
                    museumDistance.setText(N8Utils.round(N8Utils.distance(pois.get(0).getLocation()), 2) + " km van hier");
                } else {
                    museumDistance.setText("");
                }
            }
            else {
                // Without related POIs the cell shows "Geen locatie" and no distance.
                museumLocation.setText("Geen locatie");
                museumDistance.setText("");
            }

            // PoiHelper builds the time text for every non-null item, whatever its duration.
            museumTime.setText(PoiHelper.getEventDurationString(poi));

            // Integer division splits the count, so 135 gives "duurt 2h15m" and 65 gives "duurt
            // 1h5m", since the remainder is not zero-padded. A value of zero or below clears the
            // field.
            if(poi.getEventDuration() > 0) {
                museumDuration.setText(String.valueOf("duurt " + poi.getEventDuration() / 60 + "h" + poi.getEventDuration() % 60 + "m"));
            } else {
                museumDuration.setText("");
            }

            // Favourites get the theme's dark primary colour and all other items get black, so the
            // colour is set on every bind.
            if(poi.isFavourite())
                favoriteLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            else
                favoriteLayout.setBackgroundColor(Color.parseColor("#000000"));

            // Both listeners are replaced on every bind, so a recycled cell acts on the item it
            // now shows, captured as the final poi.
            favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgrammaGridviewAdapter.this.favouriteToggled(poi);
                }
            });


            itemLayoutProgramma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run when the adapter's context is
                    // not an Activity.
                    Intent detailIntent = new Intent(getContext(), DetailedPoiActivityProgramma.class);
                    detailIntent.putExtra("poi", poi);
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(detailIntent);
                }
            });
        }

        return view;
    }

    /**
     * The choice between adding and removing follows the item's own isFavourite flag at tap time.
     * The change is stored in PoiCache by id and logged as a Programme analytics event.
     * notifyDataSetChanged then makes getView read the flag again for the background.
     */
    private void favouriteToggled(Poi poi) {
        PoiCache poiCache = PoiCache.getInstance();

        if(!poi.isFavourite()){
            poiCache.addFavourite(poi.getId());
            AnalyticsSingleton.getInstance().log("Programme", "FavouritePoi");
        }

        else {
            poiCache.removeFavourite(poi.getId());
            AnalyticsSingleton.getInstance().log("Programme", "UnfavouritePoi");
        }

        notifyDataSetChanged();
    }
}
