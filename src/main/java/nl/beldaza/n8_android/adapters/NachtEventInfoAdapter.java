/*
 * Binds event cards for a RecyclerView shown by a NachtRoute screen. Each card shows the event
 * image, upper-case title, the first related item's address, the PoiHelper duration text and a
 * "duurt" length. The cross icon calls back into the NachtRoute through crossPressed, and tapping
 * the card opens the programme detail screen. Views are looked up once per created holder and
 * filled again on every bind.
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
import nl.beldaza.n8_android.activities.NachtRoute;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.PoiHelper;

public class NachtEventInfoAdapter extends RecyclerView.Adapter<NachtEventInfoAdapter.ViewHolder> {

    /**
     * Kept by reference, so the adapter sees later changes to this list once it is notified.
     */
    private List<Poi> pois;
    private Context mContext;
    private Typeface mainHeadingTypeface;
    private Typeface bodyTypefaceBold;
    /**
     * Receives crossPressed when a card's cross icon is tapped.
     */
    private NachtRoute fragment;

    public NachtEventInfoAdapter(Context context, List<Poi> pois,NachtRoute nachtRoute) {
        super();
        this.mContext = context;
        this.pois = pois;
        this.fragment = nachtRoute;
        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
    }

    @Override
    public int getItemCount() {
            // The item count follows the shared list's current size.
            return pois.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Poi poi = pois.get(position);
        // A new WeCityUtils is created on every bind to load the card image.
        WeCityUtils weCityUtils = new WeCityUtils(mContext);

        if (poi != null) {
            weCityUtils.setImageMap(poi, holder.poiImage);

            if (poi.getTitle() != null) {
                holder.title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            }
            // Only the first related item's address is shown. The location icon is set only when
            // that address exists; without it the text is emptied and the icon is the layout's own.
            if (!poi.getRelated().isEmpty()) {
                holder.evenementenMusea.setText(String.valueOf(poi.getRelated().get(0).getAddress()));
                holder.imageView2.setImageResource(R.drawable.location);
            } else {
                holder.evenementenMusea.setText("");
                holder.imageView2.setImageResource(R.drawable.event);
            }
                // Set on every non-null bind, so a reused holder never keeps the previous event's
                // text.
                holder.tijdMusea.setText(PoiHelper.getEventDurationString(poi));
            // The duration icon is fixed, unlike the address icon above, which depends on the
            // data.
            holder.imageView4.setImageResource(R.drawable.duration);
            int hours, min;
            // Durations of zero or less empty the text. For example, 90 gives hours 1 and min 30,
            // shown as "duurt 1h30m".
            if(poi.getEventDuration()>0) {
                hours = poi.getEventDuration() / 60;
                min = poi.getEventDuration() % 60;
                holder.afstandMusea.setText(String.valueOf("duurt " + hours + "h" + min + "m"));
            } else {
                holder.afstandMusea.setText("");
            }

            // Typefaces are applied here on each bind, and only for non-null items.
            holder.title.setTypeface(mainHeadingTypeface);
            holder.evenementenMusea.setTypeface(bodyTypefaceBold);
            holder.tijdMusea.setTypeface(bodyTypefaceBold);
            holder.afstandMusea.setTypeface(bodyTypefaceBold);
            // Delegates to the NachtRoute passed in the constructor, so the adapter must be built
            // with a non-null NachtRoute for this tap to work.
            holder.cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.crossPressed();
                }
            });


        }
        // Attached outside the null check, so every card opens the detail screen with whatever Poi
        // sits at that position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, DetailedPoiActivityProgramma.class);
                i.putExtra("poi", poi);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });

    }

    @Override
    public NachtEventInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.maps_list_item, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Holds the view lookups for one card so that onBindViewHolder avoids repeated findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView title;
        public ImageView poiImage;
        public TextView evenementenMusea;
        public TextView tijdMusea;
        /**
         * Despite its name, this field holds the evenementenAfstandMaps view, and binding puts the
         * "duurt" length into it.
         */
        public TextView afstandMusea;
        public ImageView cross;
        public ImageView imageView2;
        public ImageView imageView4;
        public RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.title = (TextView) itemView.findViewById(R.id.titleMaps);
            this.poiImage = (ImageView) itemView.findViewById(R.id.poiImage);
            this.evenementenMusea = (TextView) itemView.findViewById(R.id.evenementenNrMaps);
            this.tijdMusea = (TextView) itemView.findViewById(R.id.evenementenTijdMaps);
            this.afstandMusea = (TextView) itemView.findViewById(R.id.evenementenAfstandMaps);
            this.cross = (ImageView) itemView.findViewById(R.id.cross);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            // imageView2 is the address or event icon and imageView4 the duration icon, matching
            // how onBindViewHolder sets them.
            this.imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            this.imageView4 = (ImageView) itemView.findViewById(R.id.imageView4);

        }
    }


}
