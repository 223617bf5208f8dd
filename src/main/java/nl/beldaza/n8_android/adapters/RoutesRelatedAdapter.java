/*
 * Shows the museums and events of one route in a list, each row with a title, summary, category,
 * name, image, duration and favourite toggle. getView fills each row from the entry at its
 * position, taking the summary and name from the route where the route has them. Tapping the
 * favourite area adds the entry to PoiCache's favourites or removes it, then redraws. A
 * FAVOURITES_UPDATED local broadcast also redraws the list. Tapping a row opens the event or
 * museum detail screen, depending on the entry's kind.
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
import nl.beldaza.n8_android.activities.DetailedPoiActivityMusea;
import nl.beldaza.n8_android.activities.DetailedPoiActivityProgramma;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.BroadcastEvent;
import nl.beldaza.n8_android.utils.PoiHelper;

public class RoutesRelatedAdapter extends ArrayAdapter<Poi> {

    /**
     * This is the same list handed to ArrayAdapter, and getView reads it directly by position, so
     * both must describe the same entries.
     */
    private List<Poi> pois;
    private final Context context;
    private final Typeface mainHeadingTypeface;
    private final Typeface bodyTypeface;
    private final Typeface bodyTypefaceBold;
    /**
     * The route whose quotes, insider name and title are used by every row.
     */
    private Poi route;

    /**
     * Redraws every row when favourites change elsewhere, so the highlight follows the cache.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };

    public RoutesRelatedAdapter(Context context, List<Poi> pois, Poi route) {
        // The resource id is 0 because getView inflates its own layout.
        super(context, 0, pois);
        this.context = context;
        this.pois = pois;
        this.route = route;

        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        //Favourite. Registered once, and held weakly by the manager, so the adapter is let go with
        // its screen.
        LocalBroadcastManager.getInstance(context).registerReceiver(new WeakReceiver(mMessageReceiver),
                new IntentFilter(BroadcastEvent.FAVOURITES_UPDATED));
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final Poi poi = pois.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_related_routes, parent, false);
        }

        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.itemLayoutProgramma);
        RelativeLayout favoriteLayout = (RelativeLayout) convertView.findViewById(R.id.favoriteLayout);

        final ImageView poiImage = (ImageView) convertView.findViewById(R.id.poiImage);
        final TextView title = (TextView) convertView.findViewById(R.id.title);
        final TextView categorie = (TextView) convertView.findViewById(R.id.museumCategorie);
        final TextView summary = (TextView) convertView.findViewById(R.id.summary);
        final TextView duur = (TextView) convertView.findViewById(R.id.durationTime);
        final TextView openTime = (TextView) convertView.findViewById(R.id.openTime);
        final TextView say = (TextView) convertView.findViewById(R.id.interviewer_says);
        final TextView name = (TextView) convertView.findViewById(R.id.interviewer_name);


        //Fonts
        title.setTypeface(mainHeadingTypeface);
        categorie.setTypeface(bodyTypefaceBold);
        summary.setTypeface(bodyTypeface);
        duur.setTypeface(bodyTypefaceBold);
        openTime.setTypeface(bodyTypefaceBold);
        say.setTypeface(bodyTypefaceBold);
        name.setTypeface(bodyTypefaceBold);

        if (poi!= null) {

            title.setText(String.valueOf(poi.getTitle().toUpperCase()));

            // When the route has any quotes, each row shows the quote stored under its own id. An
            // entry with no quote of its own then shows no summary, even if it has a description.
            if(route.getEventQuotes() != null && !route.getEventQuotes().isEmpty()){
                summary.setText(route.getEventQuotes().get(poi.getId()));
            }
            else{
                // Descriptions are rendered as HTML, and a null description empties the text.
                summary.setText(poi.getDescription() != null ? Html.fromHtml(poi.getDescription()) : "");
            }

            // Uses the secondary category first, then the main one, and finally the literal
            // "Categorie".
            if (poi.hasSecondaryCategory()) {
                categorie.setText(poi.getSecondaryCategoryString());
            } else if (poi.hasMainCategory()) {
                categorie.setText(poi.getMainCategoryString());
            } else {
                categorie.setText("Categorie");
            }

            if(route.getInsiderName() != null && !route.getInsiderName().isEmpty()){
                name.setText(String.valueOf(route.getInsiderName()));
            }else if (route.getTitle() != null){
                // Without an insider name, show the last three words of the route title
                String routeTitle = route.getTitle();
                String delims = "\\s+";
                String[] tokens = routeTitle.split(delims);

                // Each index below the second-to-last token writes words i to i+2, so only the
                // last write remains. For example, "A Night at the Museum" ends as "at the
                // Museum". A title of one or two words writes no name.
                for (int i = 0; i < tokens.length; i++) {
                    if(i == tokens.length -1){
                        String id = tokens[i];
                    }else if(i == tokens.length -2){
                        String id = tokens[i]+ " " + tokens[i+1];
                    }else {
                        name.setText(String.valueOf(tokens[i]+ " " + tokens[i+1]+ " " + tokens[i+2]));
                    }
                }

            }

            WeCityUtils weCityUtils = new WeCityUtils(getContext());
            // Loads the entry's main image by URL, so every entry shown here needs a main image.
            weCityUtils.setImageRelated(poi.getMainImage().getImageUrl(), poiImage);

            //Favourite
            if (poi.isFavourite()) {
                // A favourite gets the theme's dark primary colour, and any other entry gets
                // black.
                favoriteLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            } else {
                favoriteLayout.setBackgroundColor(Color.parseColor("#000000"));
            }

            // The toggle checks the entry's state at the moment of the tap, not its state when the
            // row was bound.
            favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favouriteToggled(poi);
                }
            });


            // Minutes are split into hours and minutes without padding, e.g. 135 gives "duurt
            // 2h15m" and 65 gives "duurt 1h5m". Zero or negative durations empty the text.
            if (poi.getEventDuration() > 0) {
                duur.setText(String.valueOf("duurt " + (poi.getEventDuration() / 60) + "h" + (poi.getEventDuration() % 60) + "m"));
            } else {
                duur.setText("");
            }

            openTime.setText(PoiHelper.getEventDurationString(poi));



            // Events open the programme detail screen and museums open the museum detail screen,
            // and an entry that is neither does nothing. Both paths pass the entry as the "poi"
            // extra and add FLAG_ACTIVITY_NEW_TASK because the context may not be an Activity.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (poi.isEvent()) {
                        Intent startDetailActivity = new Intent(context, DetailedPoiActivityProgramma.class);
                        startDetailActivity.putExtra("poi", poi);
                        startDetailActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startDetailActivity);
                    } else if (poi.isMuseum()) {
                        Intent startDetailActivity = new Intent(context, DetailedPoiActivityMusea.class);
                        startDetailActivity.putExtra("poi", poi);
                        startDetailActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startDetailActivity);
                    }
                }
            });
        }

        return convertView;
    }

    //favourites
    private void favouriteToggled(Poi poi) {
        // Adds or removes the entry's id in the cache's favourites based on its current flag, logs
        // the change under "RouteDetail", and redraws so the highlight is worked out again.
        PoiCache poiCache = PoiCache.getInstance();
        if (!poi.isFavourite()) {
            poiCache.addFavourite(poi.getId());
            AnalyticsSingleton.getInstance().log("RouteDetail", "FavouritePoi");
        } else {
            poiCache.removeFavourite(poi.getId());
            AnalyticsSingleton.getInstance().log("RouteDetail", "UnfavouritePoi");
        }
        notifyDataSetChanged();
    }
}
