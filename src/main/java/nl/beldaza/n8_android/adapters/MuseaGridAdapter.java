/*
 * Fills grid cells with museum points of interest and opens a museum detail screen when a cell is
 * tapped. refreshData picks the source list and hands it to setData from ReloadAwareAdapter, and
 * getItem then reads from that list. getView binds each cell's upper-case title, related-event
 * count, rounded distance and image, and reuses a recycled cell when one is passed in.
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

public class MuseaGridAdapter extends ReloadAwareAdapter {
    private Typeface mainHeadingTypeface;
    private Typeface bodyTypefaceBold;
    /**
     * One intent field shared by every cell's click listener. Each tap overwrites it with a fresh
     * intent just before starting the activity.
     */
    private Intent i;

    public MuseaGridAdapter(Context context) {
        super(context);
        // Typefaces are looked up once per adapter and then applied to every cell in getView.
        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
    }

    @Override
    void refreshData() {
        // Search results take priority only while that list is non-empty. An empty search list
        // falls back to every cached museum, so clearing a search shows the full set again.
        if (!StoreData.getInstance().getSearchPoisMuseums().isEmpty()) {
            setData(StoreData.getInstance().getSearchPoisMuseums());
        } else {
            setData(PoiCache.getInstance().getMuseums());
        }
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The item comes from the list last given to setData in refreshData.
        final Poi poi = getItem(position);

        if (convertView == null) {
            // Inflated only when no recycled view is passed in. A reused cell still holds the
            // previous museum's texts and listener, so each field below is overwritten.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.gridview_musea_item, parent, false);
        }

        RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.itemLayoutMusea);
        ImageView poiImage = (ImageView)convertView.findViewById(R.id.poiImage);
        TextView title = (TextView)convertView.findViewById(R.id.title);
        TextView evenementenNr = (TextView)convertView.findViewById(R.id.museumEvent);
        TextView afstand = (TextView)convertView.findViewById(R.id.museumDistance);

        title.setTypeface(mainHeadingTypeface);
        evenementenNr.setTypeface(bodyTypefaceBold);
        afstand.setTypeface(bodyTypefaceBold);

        if (poi != null) {

            if (poi.getTitle() != null) {
                title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            } else {
                // Blanked so that a recycled cell does not keep an earlier museum's title.
                title.setText("");
            }
            if (!poi.getRelated().isEmpty()) {
                // The count is shown only when there are related items. For example, 3 related POIs
                // give "3 evenementen".
                evenementenNr.setText(String.valueOf(poi.getRelated().size() + " evenementen"));
            } else {
                evenementenNr.setText("");
            }
            Double distance = N8Utils.distance(poi.getLocation());
            // The rounded number and the suffix are joined before String.valueOf runs, so valueOf
            // receives a finished string.
            String distanceString = String.valueOf(N8Utils.round(distance, 2) + " km van hier");
            afstand.setText(distanceString);
            WeCityUtils weCityUtils = new WeCityUtils(getContext());
            weCityUtils.setImage(poi, poiImage);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Poi travels to the detail screen under the key "poi".
                    // FLAG_ACTIVITY_NEW_TASK is needed because the adapter's Context need not be
                    // an Activity, and starting an activity from a non-Activity context without it
                    // throws.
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
