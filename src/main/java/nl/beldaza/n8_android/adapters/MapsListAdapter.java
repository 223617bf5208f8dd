/*
 * Shows the events related to one poi as RecyclerView cards. The constructor fetches the related
 * events once from PoiCache by that poi's id. Each bound card then shows the event's image, its
 * upper-cased title, the parent poi's title, its time text and its duration in minutes. Tapping a
 * card's cross hands control back to the ProgrammaFragment through crossPressed, and tapping the
 * card opens the detail screen for that event.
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
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.fragments.ProgrammaFragment;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.PoiHelper;

public class MapsListAdapter extends RecyclerView.Adapter<MapsListAdapter.ViewHolder>  {
    private final Context mContext;
    /**
     * The poi whose related events are listed; onBindViewHolder shows its title on every card
     * through this.poi, because a local variable of the same name shadows this field there.
     */
    private final Poi poi ;
    /**
     * Fetched once in the constructor, so later changes in PoiCache do not reach this adapter;
     * getItemCount requires it to be non-null.
     */
    private final List <Poi> pois ;
    private Typeface mainHeadingTypeface;
    private Typeface bodyTypefaceBold;
    private ProgrammaFragment fragment;


    public MapsListAdapter(Context mContext, Poi poi, ProgrammaFragment fragment) {
        this.mContext = mContext;
        this.poi = poi;
        this.pois = PoiCache.getInstance().getRelatedEventsPoiById(poi.getId());
        this.fragment = fragment;
        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
    }


    @Override
    public int getItemCount() {
        return pois.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {// Get the data item for this position
        // This local poi is the related event for this card, not the field of the same name.
        final Poi poi = pois.get(position);
        WeCityUtils weCityUtils = new WeCityUtils(mContext);
        if (poi != null) {
            weCityUtils.setImageMap(poi, viewHolder.poiImage);
            if (poi.getTitle() != null) {
                viewHolder.title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            }
            viewHolder.evenementenMusea.setText(this.poi.getTitle());
            viewHolder.imageView2.setImageResource(R.drawable.location);
            viewHolder.tijdMusea.setText(PoiHelper.getEventDurationString(poi));
            viewHolder.imageView4.setImageResource(R.drawable.duration);
            // Example: a duration of 90 gives "90 minuten"; no split into hours is done here.
            viewHolder.afstandMusea.setText(String.valueOf(poi.getEventDuration()+ " minuten"));

            viewHolder.title.setTypeface(mainHeadingTypeface);
            viewHolder.evenementenMusea.setTypeface(bodyTypefaceBold);
            viewHolder.tijdMusea.setTypeface(bodyTypefaceBold);
            viewHolder.afstandMusea.setTypeface(bodyTypefaceBold);

            // The cross is wired only when the event is non-null; the fragment decides what
            // closing means.
            viewHolder.cross.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    fragment.crossPressed();
                }
            });
        }
        // This listener is set even for a null event. It starts the detail activity with the event
        // as the "poi" extra, which requires Poi to be Parcelable or Serializable for putExtra to
        // accept it.
        viewHolder.layout.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailedPoiActivityProgramma.class);
                intent.putExtra("poi", poi);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.maps_list_item, parent, false);
        return new ViewHolder(itemView);

    }

    /**
     * Caches the card's views once per inflated layout; imageView2 and imageView4 hold the
     * location and duration icons set in onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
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

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            this.title = (TextView) itemView.findViewById(R.id.titleMaps);
            this.poiImage = (ImageView) itemView.findViewById(R.id.poiImage);
            this.evenementenMusea = (TextView) itemView.findViewById(R.id.evenementenNrMaps);
            this.tijdMusea = (TextView) itemView.findViewById(R.id.evenementenTijdMaps);
            this.afstandMusea = (TextView) itemView.findViewById(R.id.evenementenAfstandMaps);

            this.cross = (ImageView) itemView.findViewById(R.id.cross);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            this.imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            this.imageView4 = (ImageView) itemView.findViewById(R.id.imageView4);

        }
    }
}
