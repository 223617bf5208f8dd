/*
 * Lists a caller-supplied set of POIs as related-event rows on a programme detail screen. Unlike
 * the other programme adapters, it has no reload receiver and never replaces its list. getView
 * binds the title, HTML summary, category, image, duration and time to each row. Tapping the
 * favourite area toggles the item in PoiCache and redraws, and tapping the row opens the detail
 * screen. A favourites broadcast redraws the rows too.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.DetailedPoiActivityProgramma;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.BroadcastEvent;
import nl.beldaza.n8_android.utils.PoiHelper;

public class ProgrammaRelatedAdapter extends ArrayAdapter<Poi> {
    /**
     * Kept so the click listeners can build the detail intent and start it.
     */
    private final Context context;

    /**
     * This is the same list passed to the ArrayAdapter, and getView reads rows from it directly by
     * index.
     */
    private List<Poi> pois;

    private Typeface mainHeadingTypeface;
    private Typeface bodyTypeface;
    private Typeface bodyTypefaceBold;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };

    /**
     * Resource id 0 is given to ArrayAdapter because getView inflates list_item_related_events
     * itself and never relies on the default layout.
     */
    public ProgrammaRelatedAdapter(Context context, List<Poi> pois) {
        super(context, 0, pois);
        this.context = context;
        this.pois = pois;

        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        // A "favourites-updated" broadcast redraws the rows so favourite backgrounds follow
        // changes made elsewhere. It is registered once, and the manager holds it weakly, so the
        // adapter is let go with its screen.
        LocalBroadcastManager.getInstance(context).registerReceiver(new WeakReceiver(mMessageReceiver),
                new IntentFilter(BroadcastEvent.FAVOURITES_UPDATED));
    }

    @Override
    public @NonNull
    View getView(int index, View view, @NonNull ViewGroup parent){

        final Poi poi = pois.get(index);

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_related_events, parent, false);
        }

        RelativeLayout itemLayoutProgramma = (RelativeLayout) view.findViewById(R.id.itemLayoutProgramma);
        ImageView poiImage = (ImageView) view.findViewById(R.id.poiImage);
        TextView title = (TextView) view.findViewById(R.id.title);

        RelativeLayout favoriteLayout = (RelativeLayout) view.findViewById(R.id.favoriteLayout);

        TextView museumCategorie = (TextView) view.findViewById(R.id.museumCategorie);
        TextView museumSummary = (TextView) view.findViewById(R.id.summary);
        TextView durationTime = (TextView) view.findViewById(R.id.durationTime);
        TextView openTime = (TextView) view.findViewById(R.id.openTime);

        title.setTypeface(mainHeadingTypeface);
        museumCategorie.setTypeface(bodyTypefaceBold);
        museumSummary.setTypeface(bodyTypeface);
        durationTime.setTypeface(bodyTypefaceBold);
        openTime.setTypeface(bodyTypefaceBold);

        // A null item leaves the row with only its typefaces set.
        if(poi != null){

            title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            // A null description becomes an empty summary. Otherwise Html.fromHtml turns the
            // markup into styled text.
            museumSummary.setText(poi.getDescription() != null ? Html.fromHtml(poi.getDescription()) : "");

            if(poi.hasSecondaryCategory())
                museumCategorie.setText(poi.getSecondaryCategoryString());
            else
                museumCategorie.setText("");

            // The image is loaded from the main image's URL through setImageRelated, not from the
            // whole item as in the other programme adapters.
            new WeCityUtils(getContext()).setImageRelated(poi.getMainImage().getImageUrl(), poiImage);

            // Integer division gives hours and the remainder gives minutes, so 135 reads "duurt
            // 2h15m" and 65 reads "duurt 1h5m". Zero or less blanks the field.
            if(poi.getEventDuration() > 0) {
                durationTime.setText(String.valueOf("duurt " + poi.getEventDuration() / 60 + "h" + poi.getEventDuration() % 60 + "m"));
            } else {
                durationTime.setText("");
            }

            // PoiHelper supplies the open-time text for each non-null item.
            openTime.setText(PoiHelper.getEventDurationString(poi));

            itemLayoutProgramma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detailIntent = new Intent(context, DetailedPoiActivityProgramma.class);

                    detailIntent.putExtra("poi", poi);
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                }
            });

            // The background reads the favourite state from the PoiCache entry found by this
            // item's id, not from the list item. That keeps the row in step with the cache after a
            // toggle or broadcast.
            if(PoiCache.getInstance().getPoiById(poi.getId()).isFavourite())
                favoriteLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            else
                favoriteLayout.setBackgroundColor(Color.parseColor("#000000"));


            // The listener is replaced on every bind, so a recycled row toggles the item it now
            // shows.
            favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgrammaRelatedAdapter.this.favouriteToggled(poi);
                }
            });

            itemLayoutProgramma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detailIntent = new Intent(context, DetailedPoiActivityProgramma.class);

                    detailIntent.putExtra("poi", poi);
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                }
            });
        }

        return view;
    }

    /**
     * The list item's own isFavourite flag decides whether the id is added to or removed from
     * PoiCache. The event is logged under "ProgrammeDetail" to set it apart from the main
     * programme lists. The rows are then redrawn so getView reads the cache again.
     */
    private void favouriteToggled(Poi poi) {
        PoiCache poiCache = PoiCache.getInstance();

        if(!poi.isFavourite()){
            poiCache.addFavourite(poi.getId());
            AnalyticsSingleton.getInstance().log("ProgrammeDetail", "FavouritePoi");
        }

        else {
            poiCache.removeFavourite(poi.getId());
            AnalyticsSingleton.getInstance().log("ProgrammeDetail", "UnfavouritePoi");
        }

        notifyDataSetChanged();
    }
}
