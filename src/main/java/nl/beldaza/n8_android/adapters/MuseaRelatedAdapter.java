/*
 * Shows the events related to a museum as rows with an image, category, summary, duration and
 * opening text, plus a favourite toggle. A local broadcast for FAVOURITES_UPDATED makes the
 * adapter redraw every row, and tapping the favourite area flips the favourite in PoiCache and
 * redraws at once. Tapping the rest of a row opens the programme detail screen for that event.
 * Rows read from the same list passed to ArrayAdapter, so the list and the adapter stay in step.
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

public class MuseaRelatedAdapter extends ArrayAdapter<Poi> {
    private final Context context;
    private List<Poi> pois;
    private Typeface mainHeadingTypeface;
    private Typeface bodyTypeface;
    private Typeface bodyTypefaceBold;
    /**
     * Any favourites broadcast redraws all rows, so highlights follow changes made on other
     * screens.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };

    /**
     * The list is stored both in ArrayAdapter and in the pois field. getView reads the field, so
     * both refer to the same list object.
     */
    public MuseaRelatedAdapter(Context context, List<Poi> pois) {
        super(context, 0, pois);
        this.context = context;
        this.pois = pois;
        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        // Registered once, and held weakly by the manager, so the adapter is let go with its
        // screen.
        LocalBroadcastManager.getInstance(context).registerReceiver(new WeakReceiver(mMessageReceiver),
                new IntentFilter(BroadcastEvent.FAVOURITES_UPDATED));
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Indexes the constructor's list directly rather than going through getItem.
        final Poi poi = pois.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_related_events, parent, false);
        }

        RelativeLayout programmaLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayoutProgramma);
        RelativeLayout favoriteLayout = (RelativeLayout) convertView.findViewById(R.id.favoriteLayout);
        ImageView poiImage = (ImageView) convertView.findViewById(R.id.poiImage);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView museumCategorie = (TextView) convertView.findViewById(R.id.museumCategorie);
        TextView summary = (TextView) convertView.findViewById(R.id.summary);
        TextView eventTijdProgramma = (TextView) convertView.findViewById(R.id.durationTime);
        TextView openTimePoi = (TextView) convertView.findViewById(R.id.openTime);

        museumCategorie.setTypeface(bodyTypefaceBold);
        summary.setText(poi.getDescription() != null ? Html.fromHtml(poi.getDescription()) : "");
        summary.setTypeface(bodyTypeface);
        eventTijdProgramma.setTypeface(bodyTypefaceBold);
        openTimePoi.setTypeface(bodyTypefaceBold);
        title.setTypeface(mainHeadingTypeface);

        if (poi != null) {

                title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            if(poi.hasSecondaryCategory()){
                museumCategorie.setText(poi.getSecondaryCategoryString());
            } else {
                museumCategorie.setText("");
            }
            WeCityUtils weCityUtils = new WeCityUtils(getContext());
            // The image comes from the event's main image URL rather than from the Poi itself.
            weCityUtils.setImageRelated(poi.getMainImage().getImageUrl(), poiImage);
            // The highlight reads the cached Poi looked up by id, so it shows the favourite state
            // held in PoiCache rather than a possibly stale copy in this list.
            if (PoiCache.getInstance().getPoiById(poi.getId()).isFavourite()) {
                favoriteLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            } else {
                favoriteLayout.setBackgroundColor(Color.parseColor("#000000"));
            }
            favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favouriteToggled(poi);
                }
            });
            // Declared without values because they are set only in the positive-duration branch.
            int hours,min;

            // The text is set only for a positive duration, and emptied otherwise. For example, 135
            // gives hours 2 and min 15, shown as "duurt 2h15m".
            if(poi.getEventDuration()>0){
                hours = poi.getEventDuration() / 60;
                min = poi.getEventDuration() % 60;
                eventTijdProgramma.setText(String.valueOf("duurt " + hours + "h" + min + "m"));
            } else {
                eventTijdProgramma.setText("");
            }

            // The opening-time text is built by PoiHelper from the Poi and shown as given.
            String openingstijd = PoiHelper.getEventDurationString(poi);
            openTimePoi.setText(openingstijd);
            programmaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the Context kept from the constructor. The new-task flag lets that
                    // Context be a non-Activity one.
                    Intent i = new Intent(context, DetailedPoiActivityProgramma.class);
                    i.putExtra("poi", poi);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });
        }
        return convertView;

    }

    /**
     * Flips the favourite state through PoiCache, logs the matching analytics event, then redraws.
     * The current state is taken from the row's own Poi.
     */
    private void favouriteToggled(Poi poi) {
        PoiCache poiCache = PoiCache.getInstance();
        if (poi.isFavourite() == false) {
            poiCache.addFavourite(poi.getId());
            AnalyticsSingleton.getInstance().log("MuseumDetail", "FavouritePoi");
        } else {
            poiCache.removeFavourite(poi.getId());
            AnalyticsSingleton.getInstance().log("MuseumDetail", "UnfavouritePoi");
        }
        // Redraws straight away so the favourite colour changes without waiting for the broadcast.
        notifyDataSetChanged();
    }
}
