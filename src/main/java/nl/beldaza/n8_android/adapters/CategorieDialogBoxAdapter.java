/*
 * Shows category names as rows in a selection dialog, where tapping a row toggles that category in
 * the shared StoreData singleton and redraws the list. Each getView pass reads the current
 * selection from StoreData to colour its row, so the store holds the selection state and the
 * adapter only draws and changes it. A selected row gets the primary dark background with white
 * text, and any other row gets a white background with black text.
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

public class CategorieDialogBoxAdapter extends ArrayAdapter<String> {

    /**
     * Loaded once in the constructor and reused for every row rather than fetched on each getView
     * call.
     */
    private final Typeface bodyTypeface;

    public CategorieDialogBoxAdapter(Context context, List<String> categories, String categorie) {
        super(context, 0, categories);
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        final String name = getItem(position);        // Check if an existing view is being reused, otherwise inflate the view
        // Rows are recycled: a non-null convertView already holds the inflated layout, so only its
        // content and colours are reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dialogbox_museum, parent, false);
        }
        // Lookup view for data population
        TextView titleTxt = (TextView) convertView.findViewById(R.id.museumTitle);
        titleTxt.setTypeface(bodyTypeface);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.museumTitleLayout);

        // Populate the data into the template view using the data object
        if(name != null ){
            titleTxt.setText(name);
        }
        // Colours are set on every branch because a recycled view may still carry the colours of
        // the row it showed before.
        if(!StoreData.getInstance().getSelectedCategories().isEmpty() && StoreData.getInstance().getSelectedCategories() != null )
        {
            if(StoreData.getInstance().getSelectedCategories().contains( name)){
                layout.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
                titleTxt.setTextColor(Color.parseColor("#ffffff"));
            }else{
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                titleTxt.setTextColor(Color.parseColor("#000000"));
            }
        }
        else {
            // With nothing selected, drawing any row also calls clearFilterOptionCategorie, so the
            // category filter option is reset to match the empty selection.
            StoreData.getInstance().clearFilterOptionCategorie();
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            titleTxt.setTextColor(Color.parseColor("#000000"));
        }


        titleTxt.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View view){

                // Tapping toggles the category. The first two branches do the same add, to the
                // filter list, the selection and the "categorie" filter option, taken when nothing
                // is selected or when this name is not yet selected. A name that is already
                // selected is removed from all three. notifyDataSetChanged makes every visible row
                // redraw with the new colours.
                if(StoreData.getInstance().getSelectedCategories().isEmpty()) {
                    StoreData.getInstance().addFilterListCategories(name);
                    StoreData.getInstance().addSelectedCategories(name);
                    StoreData.getInstance().addFilterOptions("categorie", StoreData.getInstance().getFilterListCategories());
                    notifyDataSetChanged();
                }else if(!(StoreData.getInstance().getSelectedCategories().contains(name))) {
                    StoreData.getInstance().addFilterListCategories( name);
                    StoreData.getInstance().addSelectedCategories(name);
                    StoreData.getInstance().addFilterOptions("categorie", StoreData.getInstance().getFilterListCategories());
                    notifyDataSetChanged();
                }else{
                    StoreData.getInstance().removeFilterCategories(name);
                    StoreData.getInstance().removeSelectedCategories(name);
                    StoreData.getInstance().removeFilterOption("categorie", name);
                    notifyDataSetChanged();
                }
            }

        });
        // Return the completed view to render on screen
        return convertView;
    }


}
