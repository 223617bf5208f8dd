/*
 * Shows facility keys as tappable rows in a filter dialog. Each row has an icon matched to its key
 * and is highlighted when the facility is in the selection held by the StoreData singleton. Every
 * getView reads that shared selection to choose the colours, and a tap adds or removes the
 * facility there, updates the "facilities" filter option and redraws all rows. The raw key itself
 * is shown as the row title, and the key-to-icon table uses the same fourteen keys and drawables
 * that FacilitiesAdapter matches.
 */
package nl.beldaza.n8_android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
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
import nl.beldaza.n8_android.factory.StoreData;

public class FacilitiesDialogBoxAdapter extends ArrayAdapter<String> {

    /**
     * Fetched once per adapter and shared by every row.
     */
    private final Typeface bodyTypeface;

    public FacilitiesDialogBoxAdapter(Context context, List<String> facilities) {
        super(context, 0, facilities);
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final String voorzieningText = getItem(position);
        // A recycled convertView keeps its inflated layout, so every field below, including the
        // icon, background and text colour, is set again for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dialogbox_facilities, parent, false);
        }
        // Lookup view for data population
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.voorzieningTitleLayout);
        TextView titleTxt = (TextView) convertView.findViewById(R.id.voorzieningTitle);
        ImageView iconImg = (ImageView) convertView.findViewById(R.id.facilityIcon);

        titleTxt.setTypeface(bodyTypeface);
        // Populate the data into the template view using the data object
        titleTxt.setText(voorzieningText);

        assert voorzieningText != null;
        // Each key is an exact string match. For example, "wheelchair-access" gets the wheelchair
        // drawable, while a key with other casing or spelling gets the info circle.
        if (voorzieningText.equals("toilet")) {
            iconImg.setImageResource(R.drawable.toilet);
        } else if (voorzieningText.equals("lift")) {
            iconImg.setImageResource(R.drawable.lift);
        } else if (voorzieningText.equals("bar")) {
            iconImg.setImageResource(R.drawable.xbardrinknew);
        } else if (voorzieningText.equals("wheelchair-access")) {
            iconImg.setImageResource(R.drawable.wheelchair);
        } else if (voorzieningText.equals("audiotour")) {
            iconImg.setImageResource(R.drawable.audiotour);
        } else if (voorzieningText.equals("tour")) {
            iconImg.setImageResource(R.drawable.xguidedtour);
        } else if (voorzieningText.equals("wifi")) {
            iconImg.setImageResource(R.drawable.wifi);
        } else if (voorzieningText.equals("gift-shop")) {
            iconImg.setImageResource(R.drawable.museumshop);
        } else if (voorzieningText.equals("mobilerecharge")) {
            iconImg.setImageResource(R.drawable.mobilerecharge);
        } else if (voorzieningText.equals("eating")) {
            iconImg.setImageResource(R.drawable.eating);
        } else if (voorzieningText.equals("firstaid")) {
            iconImg.setImageResource(R.drawable.ehbo);
        } else if (voorzieningText.equals("lockers")) {
            iconImg.setImageResource(R.drawable.lockers);
        } else if (voorzieningText.equals("signing")) {
            iconImg.setImageResource(R.drawable.signlanguage);
        } else if (voorzieningText.equals("screen")) {
            iconImg.setImageResource(R.drawable.screen);
        } else {
            iconImg.setImageResource(R.drawable.infocircle);
        }
        // Both branches set the background and text colour because the view may be recycled from a
        // highlighted row.
        if (!StoreData.getInstance().getSelectedFacilities().isEmpty() && StoreData.getInstance().getSelectedFacilities() != null) {
            if (StoreData.getInstance().getSelectedFacilities().contains(voorzieningText)) {
                layout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
                titleTxt.setTextColor(Color.parseColor("#ffffff"));
            } else {
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                titleTxt.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            titleTxt.setTextColor(Color.parseColor("#000000"));
        }
        titleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first two branches are the same add, taken when nothing is selected or when
                // this key is not yet selected; the whole selection list is then passed as the
                // "facilities" filter option. A key that is already selected goes through
                // removeFilterFacility and removeFilterOption instead, and notifyDataSetChanged
                // makes all visible rows repaint.
                if (StoreData.getInstance().getSelectedFacilities().isEmpty()) {
                    StoreData.getInstance().addSelectedFacilities( voorzieningText);
                    StoreData.getInstance().addFilterOptions("facilities", StoreData.getInstance().getSelectedFacilities());
                    notifyDataSetChanged();
                } else if (!(StoreData.getInstance().getSelectedFacilities().contains(voorzieningText))) {
                    StoreData.getInstance().addSelectedFacilities( voorzieningText);
                    StoreData.getInstance().addFilterOptions("facilities", StoreData.getInstance().getSelectedFacilities());
                    notifyDataSetChanged();
                } else {
                    StoreData.getInstance().removeFilterFacility(voorzieningText);
                    StoreData.getInstance().removeFilterOption("facilities", voorzieningText);
                    notifyDataSetChanged();
                }
            }

        });
        // Return the completed view to render on screen

        return convertView;
    }

}
