/*
 * Lists the options of a sort dialog and keeps the chosen one in the shared StoreData. Each row
 * shows its option and is highlighted when StoreData's selected sort set contains it. Tapping an
 * option that is not selected replaces the selection with that option alone and redraws the list.
 * Tapping the option that is already selected changes nothing.
 */
package nl.beldaza.n8_android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class SorterenDialogBoxAdapter extends ArrayAdapter<String> {
    private final Typeface bodyTypeface;

    public SorterenDialogBoxAdapter(Context context, List<String> sorteren) {
        super(context, 0, sorteren);
         // Fetched once, so every row uses the same regular body typeface.
         bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String sorterenText = getItem(position);

        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dialogbox_sorteren, parent, false);
        }

        RelativeLayout parentLayout = (RelativeLayout) convertView.findViewById(R.id.sorterenLayout);
        TextView title = (TextView) convertView.findViewById(R.id.sorteren);
        //font
        title.setTypeface(bodyTypeface);
        title.setText(sorterenText);

        // With nothing selected, every row is drawn plain. Otherwise only an option contained in
        // the selection gets the highlight background and white text.
        if(StoreData.getInstance().getSelectedSorteren().isEmpty() || StoreData.getInstance().getSelectedSorteren() == null){
            parentLayout.setBackgroundColor(Color.parseColor("#00000000"));
            title.setTextColor(Color.parseColor("#696969"));
        }else if(StoreData.getInstance().getSelectedSorteren().contains(sorterenText)){
            parentLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            title.setTextColor(Color.parseColor("#ffffff"));
        }else{
            parentLayout.setBackgroundColor(Color.parseColor("#00000000"));
            title.setTextColor(Color.parseColor("#696969"));
        }

        // Both branches clear the selection before adding, so after a tap it holds only the tapped
        // option. There is no branch for an option that is already selected, so it cannot be
        // deselected from here.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StoreData.getInstance().getSelectedSorteren().isEmpty()) {
                    StoreData.getInstance().clearSelectedSorteren();
                    StoreData.getInstance().addSelectedSorteren(sorterenText);
                    notifyDataSetChanged();
                }else if(!StoreData.getInstance().getSelectedSorteren().contains(sorterenText)){
                    StoreData.getInstance().clearSelectedSorteren();
                    StoreData.getInstance().addSelectedSorteren(sorterenText);
                    notifyDataSetChanged();
                }

            }
        });



        return convertView;
    }

}
