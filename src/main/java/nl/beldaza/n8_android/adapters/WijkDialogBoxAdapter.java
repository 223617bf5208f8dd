/*
 * Shows neighbourhood names in a dialog list and lets the user toggle each one as a filter. The
 * selection is kept in the StoreData singleton and read on every row draw. Selected rows get the
 * dark primary background with white text, and the others get a white background with black text.
 * A tap on the title adds or removes the name in StoreData, updates the "wijk" filter option and
 * redraws the list through notifyDataSetChanged.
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

public class WijkDialogBoxAdapter extends ArrayAdapter<String> {
    /**
     * Fetched once in the constructor and reused for every row.
     */
    private final Typeface bodyTypeface;

    public WijkDialogBoxAdapter(Context context, List<String> wijken){
        // Resource id 0 is passed because getView inflates list_item_dialogbox_wijk itself.
        super(context, 0, wijken);
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        //get item for selected view
        final String wijkItem = getItem(position);
        //if the view is null, inflate it from layout, passing in the parent (recycler) view this time
        if(convertView == null) convertView= LayoutInflater.from(getContext()).inflate(R.layout.list_item_dialogbox_wijk, parent, false);

        //SEARCH FOR THE TITLE
        TextView title = (TextView)convertView.findViewById(R.id.wijkTitle);
        title.setTypeface(bodyTypeface);
        RelativeLayout wijkLayout = (RelativeLayout)convertView.findViewById(R.id.wijkLayout);

        // A null item leaves the title as it was, so a recycled row could still show an earlier
        // name.
        if(wijkItem != null){
            title.setText(wijkItem);
        }

        // Both colours are set in every branch, so a recycled row never keeps another item's
        // highlight.
        if(!StoreData.getInstance().getSelectedWijken().isEmpty()){
            if(StoreData.getInstance().getSelectedWijken() != null){
                if(StoreData.getInstance().getSelectedWijken().contains(wijkItem)){
                    wijkLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
                    title.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    wijkLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    title.setTextColor(Color.parseColor("#000000"));
                }
            }else{
                wijkLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                title.setTextColor(Color.parseColor("#000000"));
            }
        }else{
            wijkLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            title.setTextColor(Color.parseColor("#000000"));
        }

        // The handler is bound again on each getView, so it always acts on this row's wijkItem.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When adding, the full selected list goes to addFilterOptions under "wijk", while
                // removing passes only this one name to both removal calls.
                if(StoreData.getInstance().getSelectedWijken().isEmpty()){
                    StoreData.getInstance().addSelectedWijken(wijkItem);
                    StoreData.getInstance().addFilterOptions("wijk", StoreData.getInstance().getSelectedWijken());
                    WijkDialogBoxAdapter.this.notifyDataSetChanged();
                }else{
                    //Check if the wijk is already selected
                    if(!StoreData.getInstance().getSelectedWijken().contains(wijkItem)){
                        StoreData.getInstance().addSelectedWijken(wijkItem);
                        StoreData.getInstance().addFilterOptions("wijk", StoreData.getInstance().getSelectedWijken());
                        WijkDialogBoxAdapter.this.notifyDataSetChanged();
                    }else{
                        //if the wijk is already selected we have to deselect it
                        StoreData.getInstance().removeSelectedWijk(wijkItem);
                        StoreData.getInstance().removeFilterOption("wijk", wijkItem);
                        WijkDialogBoxAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        });

        return convertView;
    }
}
