/*
 * Builds the rows of the favourites list. Each Poi gets its title, an HTML-rendered description,
 * its secondary category, an event time line and a duration, plus an image loaded through
 * WeCityUtils. The event time text comes from PoiHelper together with a per-favourite integer read
 * from default SharedPreferences under "fav_" plus the poi id. Tapping a row removes that poi from
 * the favourites in PoiCache, logs an analytics event and asks the list to redraw.
 */
package nl.beldaza.n8_android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.format.DateFormat;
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
import nl.beldaza.n8_android.activities.DetailedMijnNachtFavorites;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.PoiHelper;

public class FavoritesAdapter extends ArrayAdapter<Poi> {
    /**
     * The three typefaces are fetched once in the constructor and applied on every getView call.
     */
    private Typeface mainHeadingTypeface;
    private Typeface bodyTypefaceBold;
    private Typeface bodyTypeface;

    public FavoritesAdapter(Context context, List<Poi> favorites, DetailedMijnNachtFavorites activity) {
        super(context, 0, favorites);
        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        final Poi poi = getItem(position);        // Check if an existing view is being reused, otherwise inflate the view
        // A reused convertView already holds the favourite_list_item layout, so only inflation is
        // skipped; all text, typefaces and the image are set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.favorite_list_item, parent, false);
        }
        // Lookup view for data population
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView summary = (TextView) convertView.findViewById(R.id.summary);
        title.setTypeface(mainHeadingTypeface);
        summary.setTypeface(bodyTypeface);
        TextView openTime = (TextView) convertView.findViewById(R.id.openTime);
        TextView durationTime = (TextView) convertView.findViewById(R.id.durationTime);
        openTime.setTypeface(bodyTypefaceBold);
        durationTime.setTypeface(bodyTypefaceBold);
        TextView favoriteCat = (TextView) convertView.findViewById(R.id.favoriteCategorie);
        favoriteCat.setTypeface(bodyTypefaceBold);

        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.favoriteLayout);
        ImageView poiImage = (ImageView) convertView.findViewById(R.id.poiImage);


        // Populate the data into the template view using the data object
        if (poi != null) {
            // A null or empty title becomes an empty string so a recycled row does not keep the
            // previous favourite's title; the category and duration fields follow the same rule.
            if (poi.getTitle() != null && !poi.getTitle().isEmpty())
                title.setText(poi.getTitle());
            else
                title.setText("");
            if(poi.getDescription() != null && !poi.getDescription().isEmpty()){
                // Html.fromHtml renders the description's markup as styled text; a null or empty
                // description shows a fixed fallback message.
                summary.setText(Html.fromHtml(poi.getDescription()));}
            else{
                summary.setText("No description available :(");
            }
            if (poi.hasSecondaryCategory())
                favoriteCat.setText(poi.getSecondaryCategoryString());
            else
                favoriteCat.setText("");

            // check of poi een evenement is, en zoja wanneer, en zoja hoelang
            DateFormat.getTimeFormat(getContext());
            // A preference that was never stored reads as 0, which PoiHelper receives as the
            // stored value for this favourite.
            openTime.setText(PoiHelper.getEventDurationString(poi, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("fav_" + poi.getId(), 0)));
            if(poi.getEventDuration()> 0) {
                // The duration is in minutes and is split into hours and remainder: 135 gives
                // 135/60 = 2 and 135%60 = 15, so "duurt 2h15m", and 45 gives "duurt 0h45m".
                String hoeLang = "duurt " + (poi.getEventDuration() / 60) + "h" + poi.getEventDuration() % 60 + "m";
                durationTime.setText(String.valueOf(hoeLang));
            } else {
                durationTime.setText("");
            }
            // A new WeCityUtils is created for each row to load the poi image into its ImageView.
            WeCityUtils weCityUtils = new WeCityUtils(getContext());
            weCityUtils.setImage(poi, poiImage);



        }

        // The listener captures this row's poi, so the favourite removed is the one shown when the
        // listener was set; the listener is replaced each time the row is rebound.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PoiCache.getInstance().removeFavourite(poi.getId());
                notifyDataSetChanged();
                AnalyticsSingleton.getInstance().log("MijnNachtFavorites", "UnfavouritePoi");
            }
        });

        // Return the completed view to render on screen
        return convertView;

    }

}
