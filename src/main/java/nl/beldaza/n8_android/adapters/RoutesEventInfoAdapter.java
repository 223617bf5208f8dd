/*
 * Binds a list of points of interest to RecyclerView rows on a route screen, one row per entry in
 * the list it is given. onCreateViewHolder inflates a row, and the ViewHolder looks up its child
 * views once. onBindViewHolder then fills those views from the entry at that position, adding the
 * first related museum from the shared PoiCache and the entry's duration. Tapping a row opens the
 * event detail screen for that entry, and tapping its cross icon calls back into the owning
 * RoutesRoute.
 */
package nl.beldaza.n8_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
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
import nl.beldaza.n8_android.activities.RoutesRoute;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.PoiHelper;

public class RoutesEventInfoAdapter extends RecyclerView.Adapter<RoutesEventInfoAdapter.ViewHolder> {

    /**
     * Used to build the WeCityUtils helper on each bind, to inflate rows and to start the detail
     * activity.
     */
    private Context mContext;
    /**
     * Held by reference and not copied, and getItemCount and onBindViewHolder read it directly, so
     * the caller must notify the adapter after changing it.
     */
    private List<Poi> pois;
    private RoutesRoute fragment;
    /**
     * Both typefaces are looked up once here rather than on every bind.
     */
    private Typeface mainHeadingTypeface;
    private Typeface bodyTypefaceBold;

    public RoutesEventInfoAdapter(final Context context, List<Poi> pois, RoutesRoute fragment){
        this.mContext = context;
        this.pois = pois;
        this.fragment = fragment;
        this.mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        this.bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position){
        final Poi poi = pois.get(position);
        // A new helper is made on every bind and loads the entry's map image into the row's image
        // view.
        final WeCityUtils weCityUtils = new WeCityUtils(mContext);

        if(poi != null){
            weCityUtils.setImageMap(poi,holder.poiImage);

            if(poi.getTitle() != null){
                // Upper-casing uses the default locale, and a null title leaves the text unset.
                holder.title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            }

            // Only the first related museum is shown. With none, the location text is emptied and
            // the icon is the layout's own.
            List<Poi> relatedMusea = PoiCache.getInstance().getRelatedMuseumsPoiById(poi.getId());
            if(!relatedMusea.isEmpty()){
                holder.evenementenMusea.setText(String.valueOf(relatedMusea.get(0).getTitle()));
                holder.imageView2.setImageResource(R.drawable.location);
            } else {
                holder.evenementenMusea.setText("");
                holder.imageView2.setImageResource(R.drawable.event);
            }

            // The time text comes from PoiHelper, while the third field shows the raw duration,
            // e.g. 90 gives "90 minuten".
            holder.tijdMusea.setText(PoiHelper.getEventDurationString(poi));
            holder.imageView4.setImageResource(R.drawable.duration);
            holder.afstandMusea.setText(String.valueOf(poi.getEventDuration() + " minuten"));


            holder.title.setTypeface(mainHeadingTypeface);
            holder.evenementenMusea.setTypeface(bodyTypefaceBold);
            holder.tijdMusea.setTypeface(bodyTypefaceBold);
            holder.afstandMusea.setTypeface(bodyTypefaceBold);

            // The adapter itself changes nothing in its list or views here; it only tells the
            // fragment that the cross was tapped.
            holder.cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.crossPressed();
                }
            });
        }

        // The row tap passes the entry as the "poi" extra. FLAG_ACTIVITY_NEW_TASK is added because
        // the stored context may not be an Activity, and starting an activity from a non-Activity
        // context needs it.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startDetailActivity = new Intent(mContext, DetailedPoiActivityProgramma.class);
                startDetailActivity.putExtra("poi", poi);
                startDetailActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(startDetailActivity);
            }
        });

    }

    @Override
    public RoutesEventInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.maps_list_item, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }


    /**
     * Keeps the looked-up child views of one maps_list_item row so that binding does not search
     * the layout again each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        public TextView title;
        public ImageView poiImage;
        public TextView evenementenMusea;
        TextView tijdMusea;
        public TextView afstandMusea;
        public ImageView cross;
        public RelativeLayout layout;
        ImageView imageView2;
        ImageView imageView4;

        ViewHolder(View v){
            super(v);
            rootView = v;
            title = (TextView) v.findViewById(R.id.titleMaps);
            poiImage = (ImageView) v.findViewById(R.id.poiImage);
            evenementenMusea = (TextView) v.findViewById(R.id.evenementenNrMaps);
            tijdMusea = (TextView) v.findViewById(R.id.evenementenTijdMaps);
            afstandMusea = (TextView) v.findViewById(R.id.evenementenAfstandMaps);
            cross = (ImageView) v.findViewById(R.id.cross);
            layout = (RelativeLayout) v.findViewById(R.id.layout);
            imageView2 = (ImageView) v.findViewById(R.id.imageView2);
            imageView4 = (ImageView) v.findViewById(R.id.imageView4);
        }
    }
}
