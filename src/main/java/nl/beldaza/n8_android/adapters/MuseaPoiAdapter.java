/*
 * Builds list rows for museum points of interest and opens the museum detail screen on tap. The
 * data comes from the same source choice as the museum grid: StoreData search results when
 * present, else the cached museums. getView binds title, related-event count, distance and image
 * into the musea_list_item row layout.
 */
package nl.beldaza.n8_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.DetailedPoiActivityMusea;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.factory.StoreData;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.N8Utils;

public class MuseaPoiAdapter extends ReloadAwareAdapter {

    private Typeface mainHeadingTypeface;
    private Typeface bodyTypefaceBold;
    /**
     * Shared by all row listeners. A tap replaces it with a new intent just before use.
     */
    private Intent i;

    public MuseaPoiAdapter(Context context) {
        super(context);

        // Fetched once here and reused for every row bound in getView.
        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
    }

    @Override
    void refreshData() {
        // A non-empty search result list wins. Otherwise every museum in PoiCache is shown.
        if (!StoreData.getInstance().getSearchPoisMuseums().isEmpty()) {
            setData(StoreData.getInstance().getSearchPoisMuseums());
        } else {
            setData(PoiCache.getInstance().getMuseums());
        }
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Read from the list most recently passed to setData.
        final Poi poi = getItem(position);

        if (convertView == null) {
            // A recycled row arrives with the previous item's content and click listener, which
            // the code below replaces.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.musea_list_item, parent, false);
        }


        // The view ids here differ from the grid cell's layout (evenementenMusea and afstandMusea
        // instead of museumEvent and museumDistance), so both layouts must keep their own ids.
        RelativeLayout itemLayoutMusea = (RelativeLayout) convertView.findViewById(R.id.itemLayoutMusea);
        ImageView poiImage = (ImageView) convertView.findViewById(R.id.poiImage);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView evenementenNr = (TextView) convertView.findViewById(R.id.evenementenMusea);
        TextView afstand = (TextView) convertView.findViewById(R.id.afstandMusea);

        title.setTypeface(mainHeadingTypeface);
        evenementenNr.setTypeface(bodyTypefaceBold);
        afstand.setTypeface(bodyTypefaceBold);

        if (poi != null) {

            if (poi.getTitle() != null) {
                title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            }
            if (!poi.getRelated().isEmpty()) {
                // This is emptied when the museum has no related items. With 5 related POIs it
                // reads "5 evenementen".
                evenementenNr.setText(String.valueOf(poi.getRelated().size() + " evenementen"));
            } else {
                evenementenNr.setText("");
            }
            Double distance = N8Utils.distance(poi.getLocation());
            // N8Utils.round is called with 2, and the result is joined with " km van hier" before
            // String.valueOf is applied.
            String distanceString = String.valueOf(N8Utils.round(distance, 2) + " km van hier");
            afstand.setText(distanceString);
            WeCityUtils weCityUtils = new WeCityUtils(getContext());
            weCityUtils.setImage(poi, poiImage);
            itemLayoutMusea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent needs FLAG_ACTIVITY_NEW_TASK because getContext() may be a
                    // non-Activity context. The Poi is passed under the key "poi".
                    i = new Intent(getContext(), DetailedPoiActivityMusea.class);
                    i.putExtra("poi", poi);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(i);
                }
            });
        }
        return convertView;
    }
}
