/*
 * Lists routes in an adapter whose data comes from the shared PoiCache through refreshData.
 * getView reuses or inflates a routes_list_item row and fills it with the route's title, its
 * counts of related museums and events, and the time span of those events. The span is formatted
 * with the device's clock setting. Tapping a row opens the route detail screen, with the route
 * passed as the "poi" extra.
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

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.DetailedPoiActivityRoutes;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;

public class RoutesPoiAdapter extends ReloadAwareAdapter {

    public RoutesPoiAdapter(Context context) {
        super(context);
    }

    @Override
    void refreshData() {
        // Replaces the whole data set with the routes the cache holds at the time of the call.
        setData(PoiCache.getInstance().getRoutes());
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final Poi poi = getItem(position);

        if(convertView == null){
            // A row is inflated only when there is none to recycle, so every field below has to be
            // set again on each call.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.routes_list_item, parent, false);
        }

        // Unlike the other adapters, this one fetches the typefaces on every call instead of
        // keeping them in fields.
        Typeface mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        Typeface bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);

        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.itemLayoutRoutes);
        final ImageView poiImage = (ImageView) convertView.findViewById(R.id.poiImage);
        final TextView title = (TextView) convertView.findViewById(R.id.title);
        final TextView musea = (TextView) convertView.findViewById(R.id.museaRoutes);
        final TextView evenementen = (TextView) convertView.findViewById(R.id.evenmentenRoutes);
        final TextView tijd = (TextView) convertView.findViewById(R.id.tijdRoutes);

        //Fonts
        musea.setTypeface(bodyTypeface);
        title.setTypeface(mainHeadingTypeface);
        tijd.setTypeface(bodyTypeface);
        evenementen.setTypeface(bodyTypeface);

        if(poi != null){
            if(poi.getTitle() != null){
                title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            }

            // Follows the device's 12- or 24-hour setting.
            DateFormat sdf = android.text.format.DateFormat.getTimeFormat(getContext());

            // The counts and the time range both come from the related-events list. The range runs
            // from the earliest start to the latest end, whatever order the cache returns.
            List<Poi> museaList = PoiCache.getInstance().getRelatedEventsPoiById(poi.getId());
            // Both counts are read even for routes with nothing related, but they are shown only
            // when hasRelated is true.
            int numberOfMusea = PoiCache.getInstance().getRelatedMuseumsPoiById(poi.getId()).size();
            int numberOfEvents = museaList.size();
            if(poi.hasRelated()) {
                musea.setText(numberOfMusea + " musea");
                evenementen.setText(numberOfEvents + " evenementen");

                // The time is only written when both ends are known. Otherwise it is emptied, so a
                // recycled row never keeps its previous time text.
                Date first = null;
                Date last = null;
                // For example, events running 20:00–22:00 and 19:30–21:00 give first 19:30 and
                // last 22:00. An event without a start is skipped for the start, and one without
                // an end is skipped for the end.
                for (Poi event : museaList) {
                    if (event.getStart() != null && (first == null || event.getStart().before(first))) first = event.getStart();
                    if (event.getEnd() != null && (last == null || event.getEnd().after(last))) last = event.getEnd();
                }
                if(first != null && last != null) {
                    String startTime = sdf.format(first);
                    String endTime = sdf.format(last);
                    tijd.setText(startTime + " - " + endTime);
                } else {
                    tijd.setText("");
                }
            }

            else{
                // Placeholders replace the counts when the route reports nothing related.
                musea.setText("-- musea");
                evenementen.setText("-- evenementen");
                tijd.setText("");
            }

            // Loads the route's own image into the row.
            WeCityUtils weCityUtils = new WeCityUtils(getContext());
            weCityUtils.setImage(poi,poiImage);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startDetailActivity = new Intent(getContext(), DetailedPoiActivityRoutes.class);
                    startDetailActivity.putExtra("poi", poi);
                    startDetailActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(startDetailActivity);
                }
            });
        }

        return convertView;
    }
}
