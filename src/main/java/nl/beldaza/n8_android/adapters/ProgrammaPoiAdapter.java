/*
 * Shows the programme as list rows drawn from the list held by ReloadAwareAdapter, loaded by
 * refreshData from search results or otherwise from the cached events. Each row shows the title,
 * an HTML summary, the secondary category, the location and distance from related POIs, time,
 * duration, image and favourite state. Tapping the favourite area stores the toggle in PoiCache
 * and redraws the list, and tapping the row opens the detail screen. Favourites broadcasts from
 * elsewhere also redraw every row.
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
import android.text.Html;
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

public class ProgrammaPoiAdapter extends ReloadAwareAdapter {

    /**
     * Three faces are fetched once: the regular one is only for the summary, and the bold one
     * covers the category, location, time, distance and duration.
     */
    private Typeface mainHeadingTypeface;
    private Typeface bodyTypeface;
    private Typeface bodyTypefaceBold;

    /**
     * Held strongly by the adapter, since the registration only holds it through a weak wrapper.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };

    public ProgrammaPoiAdapter(Context context) {
        super(context);

        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        // A "favourites-updated" broadcast redraws all rows so the favourite backgrounds follow
        // changes made elsewhere. It is registered once, and the manager holds it weakly, so the
        // adapter is let go with its screen.
        LocalBroadcastManager.getInstance(context).registerReceiver(new WeakReceiver(mMessageReceiver),
                new IntentFilter(BroadcastEvent.FAVOURITES_UPDATED));
    }

    /**
     * This runs from the base constructor before this constructor's body, so it may use only
     * singletons, not the typeface fields. Search results take priority whenever that list is
     * non-empty.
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

        // A recycled row is reused, so every field below is set again, empty where the item has
        // no value. Only the inflation is skipped.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_programma, parent, false);
        }

        RelativeLayout itemLayoutProgramma = (RelativeLayout) view.findViewById(R.id.itemLayoutProgramma);
        ImageView poiImage = (ImageView) view.findViewById(R.id.poiImage);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView museumSummary = (TextView) view.findViewById(R.id.summary);
        TextView museumLocation = (TextView) view.findViewById(R.id.museumLocation);
        TextView museumTime = (TextView) view.findViewById(R.id.museumTime);
        TextView museumDistance = (TextView) view.findViewById(R.id.museumDistance);
        TextView museumDuration = (TextView) view.findViewById(R.id.museumDuration);
        TextView museumCategorie = (TextView) view.findViewById(R.id.museumCategorie);

        RelativeLayout favoriteLayout = (RelativeLayout) view.findViewById(R.id.favoriteLayout);

        title.setTypeface(mainHeadingTypeface);
        museumCategorie.setTypeface(bodyTypefaceBold);
        museumSummary.setTypeface(bodyTypeface);
        museumLocation.setTypeface(bodyTypefaceBold);
        museumTime.setTypeface(bodyTypefaceBold);
        museumDistance.setTypeface(bodyTypefaceBold);
        museumDuration.setTypeface(bodyTypefaceBold);

        // A null item leaves the row with just its typefaces applied.
        if(poi != null){
            if(poi.getTitle() != null)
                title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            else
                title.setText("");
            // Html.fromHtml is applied only to a non-null, non-empty description, so markup in it
            // is shown as styled text rather than raw tags.
            if(poi.getDescription() != null && !poi.getDescription().isEmpty())
                museumSummary.setText(Html.fromHtml(poi.getDescription()));
            else
                museumSummary.setText("");

            if(poi.hasSecondaryCategory())
                museumCategorie.setText(poi.getSecondaryCategoryString());
            else
                museumCategorie.setText("");

            // The location shows the first related POI's title when it is non-empty. The distance
            // needs a second lookup in PoiCache by this item's id, which may return no museums
            // even when related POIs exist.
            if(poi.hasRelated()) {
                if (!StringUtils.isEmpty(poi.getRelated().get(0).getTitle()))
                    museumLocation.setText(poi.getRelated().get(0).getTitle());

                final List<Poi> pois = PoiCache.getInstance().getRelatedMuseumsPoiById(poi.getId());

                if(!pois.isEmpty()){
                    // The distance to the first museum found goes through N8Utils.round with 2,
                    // and " km van hier" is appended.
                    museumDistance.setText(N8Utils.round(N8Utils.distance(pois.get(0).getLocation()), 2) + " km van hier");
                } else {
                    museumDistance.setText("");
                }
            }
            else {
                // With no related POIs, the row shows "Geen locatie" and clears the distance.
                museumLocation.setText("Geen locatie");
                museumDistance.setText("");
            }

            // PoiHelper supplies the time text for each non-null item.
            museumTime.setText(PoiHelper.getEventDurationString(poi));

            // The duration is split by 60 with integer division: 135 becomes "duurt 2h15m" and 45
            // becomes "duurt 0h45m". Zero or negative values blank the field.
            if(poi.getEventDuration() > 0) {
                museumDuration.setText(String.valueOf("duurt " + poi.getEventDuration() / 60 + "h" + poi.getEventDuration() % 60 + "m"));
            } else {
                museumDuration.setText("");
            }

            // TODO: alleen als poi een afbeelding heeft
            new WeCityUtils(getContext()).setImage(poi, poiImage);

            // The background is set on both branches, dark primary for favourites and black
            // otherwise, so a recycled row never keeps the previous item's colour.
            if(poi.isFavourite())
                favoriteLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            else
                favoriteLayout.setBackgroundColor(Color.parseColor("#000000"));


            // New listeners are attached on each bind, so the final poi they capture is always the
            // item the recycled row currently shows.
            favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgrammaPoiAdapter.this.favouriteToggled(poi);
                }
            });

            itemLayoutProgramma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's item goes to the detail screen as the "poi" extra.
                    // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an
                    // Activity.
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
     * The item's isFavourite flag at the moment of the tap picks add or remove in PoiCache, keyed
     * by id, and the analytics event is logged under "Programme". The redraw afterwards refreshes
     * every row's background.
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
