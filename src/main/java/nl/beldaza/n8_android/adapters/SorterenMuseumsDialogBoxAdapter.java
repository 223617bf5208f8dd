/*
 * Works the same way as the general sort dialog but keeps its choice in StoreData's separate
 * museum selection, so the two dialogs can hold different choices at the same time. Each row shows
 * one option and is highlighted when that selection contains it. Tapping an option that is not
 * selected replaces the selection with that option alone and redraws the list. Tapping the
 * selected option changes nothing.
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

public class SorterenMuseumsDialogBoxAdapter extends ArrayAdapter<String> {
    private final Typeface bodyTypeface;

    public SorterenMuseumsDialogBoxAdapter(Context context, List<String> sorterenMuseums) {
        super(context, 0, sorterenMuseums);
        // Fetched once and shared by every row.
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final String sorterenMuseumText = getItem(position);

        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dialogbox_sorteren, parent, false);
        }

        RelativeLayout parentLayout = (RelativeLayout) convertView.findViewById(R.id.sorterenLayout);
        TextView title = (TextView) convertView.findViewById(R.id.sorteren);

        //font
        title.setTypeface(bodyTypeface);
        title.setText(sorterenMuseumText);

        // An empty selection draws every row plain. Otherwise only the contained option is shown
        // with the highlight background and white text.
        if(StoreData.getInstance().getSelectedSorterenMuseums().isEmpty() || StoreData.getInstance().getSelectedSorterenMuseums() == null){
            parentLayout.setBackgroundColor(Color.parseColor("#00000000"));
            title.setTextColor(Color.parseColor("#696969"));
        }else if(StoreData.getInstance().getSelectedSorterenMuseums().contains(sorterenMuseumText)){
            parentLayout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            title.setTextColor(Color.parseColor("#ffffff"));
        }else{
            parentLayout.setBackgroundColor(Color.parseColor("#00000000"));
            title.setTextColor(Color.parseColor("#696969"));
        }

        // Clearing before adding keeps exactly one museum sort option selected after any effective
        // tap. An already selected option stays selected, because no branch removes it.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StoreData.getInstance().getSelectedSorterenMuseums().isEmpty()) {
                    StoreData.getInstance().clearSelectedSorterenMuseums();
                    StoreData.getInstance().addSelectedSorterenMuseums(sorterenMuseumText);
                    notifyDataSetChanged();
                }else if(!StoreData.getInstance().getSelectedSorterenMuseums().contains(sorterenMuseumText)){
                    StoreData.getInstance().clearSelectedSorterenMuseums();
                    StoreData.getInstance().addSelectedSorterenMuseums(sorterenMuseumText);
                    notifyDataSetChanged();
                }

            }
        });
        return convertView;
    }
}
