/*
 * Binds a list of Feature key/value pairs to RecyclerView rows that each show an icon and a text.
 * onCreateViewHolder inflates the row, and the ViewHolder caches its icon and text views once.
 * onBindViewHolder then chooses the icon from the feature key and shows the feature value as the
 * text. Keys are matched by exact, case-sensitive string comparison, and any key outside the fixed
 * set falls back to an info icon with placeholder text.
 */
package nl.beldaza.n8_android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.model.Feature;

public class FacilitiesAdapter extends RecyclerView.Adapter<FacilitiesAdapter.ViewHolder> {
    private final Context mContext;
    private final Typeface bodyTypefaceBold;
    /**
     * Held by reference: getItemCount and onBindViewHolder read it directly, so it must be
     * non-null, and RecyclerView shows changes to its contents only after the adapter is notified.
     */
    private List<Feature> facilityList;


    public FacilitiesAdapter(Context mContext, List<Feature> facilityList) {
        this.mContext = mContext;
        this.facilityList = facilityList;
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
    }



    @Override
    public int getItemCount() {
        return facilityList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView, which attaches the view itself.
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.detailed_musea_facilities, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Feature facility = facilityList.get(position);

        // The key is only compared and never shown; equals is called on it, so a Feature with a
        // null key cannot be bound.
        String feature = facility.getKey();

        viewHolder.fText.setTypeface(bodyTypefaceBold);


        // Example: key "firstaid" with value "EHBO post" sets the ehbo drawable and the text "EHBO
        // post", while key "parking" matches no branch and gets the info circle with
        // "missing/not-valid".
        if(feature.equals("toilet")){
            viewHolder.fIcon.setImageResource(R.drawable.toilet);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("lift")){
            viewHolder.fIcon.setImageResource(R.drawable.lift);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("bar")){
            viewHolder.fIcon.setImageResource(R.drawable.xbardrinknew);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("wheelchair-access")){
            viewHolder.fIcon.setImageResource(R.drawable.wheelchair);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("audiotour")){
            viewHolder.fIcon.setImageResource(R.drawable.audiotour);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("tour")){
            viewHolder.fIcon.setImageResource(R.drawable.xguidedtour);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("wifi")){
            viewHolder.fIcon.setImageResource(R.drawable.wifi);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("gift-shop")){
            viewHolder.fIcon.setImageResource(R.drawable.museumshop);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("mobilerecharge")){
            viewHolder.fIcon.setImageResource(R.drawable.mobilerecharge);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("eating")){
            viewHolder.fIcon.setImageResource(R.drawable.eating);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("firstaid")){
            viewHolder.fIcon.setImageResource(R.drawable.ehbo);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("lockers")){
            viewHolder.fIcon.setImageResource(R.drawable.lockers);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("signing")){
            viewHolder.fIcon.setImageResource(R.drawable.signlanguage);
            viewHolder.fText.setText(facility.getValue());
        }else if(feature.equals("screen")){
            viewHolder.fIcon.setImageResource(R.drawable.screen);
            viewHolder.fText.setText(facility.getValue());}else {
            viewHolder.fIcon.setImageResource(R.drawable.infocircle);
            viewHolder.fText.setText("missing/not-valid");
        }}



    /**
     * Looks up the icon and text views once per inflated row, so binding a recycled holder needs
     * no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView fIcon;
        public TextView fText;


        public ViewHolder(View itemView) {
            super(itemView);
            fIcon = (ImageView)itemView.findViewById(R.id.facilityIcon);
            fText = (TextView)itemView.findViewById(R.id.facilityText);

        }
    }
}
