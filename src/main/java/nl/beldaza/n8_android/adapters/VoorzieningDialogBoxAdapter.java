/*
 * Shows facility names in a dialog list and lets the user toggle each one as a filter. The
 * selection lives in the StoreData singleton, not in the adapter, so it outlives the dialog and is
 * read again each time a row is drawn. A row whose text is in the selected list gets the dark
 * primary background with white text, and any other row gets a white background with black text. A
 * tap on the title adds or removes the name in StoreData, updates the "voorziening" filter option
 * and calls notifyDataSetChanged so every row recolours.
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

public class VoorzieningDialogBoxAdapter extends ArrayAdapter<String> {
    /**
     * Looked up once in the constructor and reused for every row.
     */
    private final Typeface bodyTypeface;

    public VoorzieningDialogBoxAdapter(Context context, List<String> voorzieningen){
        // The layout resource id is 0 because getView inflates its own layout and never uses
        // ArrayAdapter's default row view.
        super(context, 0, voorzieningen);
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        //get item for selected view
        final String voorzieningText = getItem(position);
        //if the view is null, inflate it from layout, passing in the parent (recycler) view this time
        if(convertView == null) convertView= LayoutInflater.from(getContext()).inflate(R.layout.list_item_dialogbox_voorziening, parent, false);

        RelativeLayout voorzieningTitleLayout = (RelativeLayout) convertView.findViewById(R.id.voorzieningTitleLayout);
        TextView voorzieningTitle = (TextView)convertView.findViewById(R.id.voorzieningTitle);

        voorzieningTitle.setTypeface(bodyTypeface);
        //set text
        voorzieningTitle.setText(voorzieningText);

        // Every branch sets both the background and the text colour, because a recycled row may
        // still carry the highlight of another item.
        if(!StoreData.getInstance().getSelectedVoorziening().isEmpty()){
            if(StoreData.getInstance().getSelectedVoorziening() != null){
                if(StoreData.getInstance().getSelectedVoorziening().contains(voorzieningText)){
                    voorzieningTitleLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
                    voorzieningTitle.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    voorzieningTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    voorzieningTitle.setTextColor(Color.parseColor("#000000"));
                }
            }else{
                voorzieningTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                voorzieningTitle.setTextColor(Color.parseColor("#000000"));
            }
        }else{
            voorzieningTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            voorzieningTitle.setTextColor(Color.parseColor("#000000"));
        }

        // The listener is set again on every bind, so a recycled row always acts on its current
        // text.
        voorzieningTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When adding, the whole selected list is passed to addFilterOptions under the key
                // "voorziening", while removal passes only the single name.
                if(StoreData.getInstance().getSelectedVoorziening().isEmpty()){
                    StoreData.getInstance().addSelectedVoorziening(voorzieningText);
                    StoreData.getInstance().addFilterOptions("voorziening", StoreData.getInstance().getSelectedVoorziening());
                    VoorzieningDialogBoxAdapter.this.notifyDataSetChanged();
                }else{
                    //Check if the voorziening is already selected
                    if(!StoreData.getInstance().getSelectedVoorziening().contains(voorzieningText)){
                        StoreData.getInstance().addSelectedVoorziening(voorzieningText);
                        StoreData.getInstance().addFilterOptions("voorziening", StoreData.getInstance().getSelectedVoorziening());
                        VoorzieningDialogBoxAdapter.this.notifyDataSetChanged();
                    }else{
                        //if the voorziening is already selected we have to deselect it
                        StoreData.getInstance().removeFilterVoorziening(voorzieningText);
                        StoreData.getInstance().removeFilterOption("voorziening", voorzieningText);
                        VoorzieningDialogBoxAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        });

        return convertView;
    }
}
