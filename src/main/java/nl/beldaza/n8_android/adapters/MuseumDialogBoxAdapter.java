/*
 * Lists museum names in a filter dialog and lets the user toggle each name on or off. The
 * selection lives in the StoreData singleton in three places, the selected names, the museum
 * filter list and the filter options under "museum", and each tap updates all three together. Rows
 * for selected names are drawn with the dark primary colour and white text, and all other rows are
 * white with black text.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.StoreData;

public class MuseumDialogBoxAdapter extends ArrayAdapter<String> {
    /**
     * Applied to every title in getView, so it is fetched only once.
     */
    private final Typeface bodyTypeface;

    public MuseumDialogBoxAdapter(Context context, List<String> namesOfMuseums, String type) {
        super(context, 0, namesOfMuseums);
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
    }


    @Override
    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // May be null. The title text is then left as the recycled view had it.
        final String nameOfMuseum = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dialogbox_museum, parent, false);
        }

        TextView museumTitle = (TextView) convertView.findViewById(R.id.museumTitle);
        RelativeLayout museumTitleLayout = (RelativeLayout) convertView.findViewById(R.id.museumTitleLayout);
        if (nameOfMuseum != null) {
            museumTitle.setText(nameOfMuseum);
            museumTitle.setTypeface(bodyTypeface);
        }

        // Both colour branches set background and text colour together, so a recycled row never
        // mixes two states.
        if (!StoreData.getInstance().getSelectedOnes().isEmpty() && StoreData.getInstance().getSelectedOnes() != null) {
            if (StoreData.getInstance().getSelectedOnes().contains(nameOfMuseum)) {
                museumTitleLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
                museumTitle.setTextColor(Color.parseColor("#ffffff"));
            } else {
                museumTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                museumTitle.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            // When nothing is selected, drawing any row also clears the museum filter option.
            // Rendering thus keeps that option empty whenever the selection is empty.
            StoreData.getInstance().clearFilterOptionMuseum();
            museumTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            museumTitle.setTextColor(Color.parseColor("#000000"));
        }
        // Only the title text reacts to taps, not the surrounding layout.
        museumTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // if nothing inside selectedOnes then add the name to both select ones and filter lists
                if (StoreData.getInstance().getSelectedOnes().isEmpty()) {
                    StoreData.getInstance().addfilterListMuseums(nameOfMuseum);
                    StoreData.getInstance().addSelectedOnes(nameOfMuseum);
                    // The whole museum filter list is stored as the "museum" option each time,
                    // replacing the option with the current list.
                    StoreData.getInstance().addFilterOptions("museum", StoreData.getInstance().getfilterListMuseums());
                    // Redrawing every row applies the new colours. For example, tapping "A" and
                    // then "B" leaves both highlighted.
                    notifyDataSetChanged();
                } // if name not selected yet then add it to the selectedones and filterlist and change color
                else if (!StoreData.getInstance().getSelectedOnes().contains(nameOfMuseum)) {
                    StoreData.getInstance().addfilterListMuseums(nameOfMuseum);
                    StoreData.getInstance().addSelectedOnes(nameOfMuseum);
                    StoreData.getInstance().addFilterOptions("museum", StoreData.getInstance().getfilterListMuseums());
                    notifyDataSetChanged();
                } // if name already there then remove from all and reset its color
                else {
                    StoreData.getInstance().removefilterListMuseums(nameOfMuseum);
                    StoreData.getInstance().removeSelectedOnes(nameOfMuseum);
                    // Removes only this one name from the "museum" option. For example, tapping
                    // "A" again when A and B are selected leaves B alone.
                    StoreData.getInstance().removeFilterOption("museum", nameOfMuseum);
                    notifyDataSetChanged();
                }
            }

        });
        return convertView;
    }
}
