/*
 * Full-screen dialog for choosing facility filters on the host SearchActivityMuseums. It lists two
 * fixed facility keys through FacilitiesDialogBoxAdapter. The selecteer layout applies the
 * facility filter and refreshes with setEventnr. The geenvoorkeur layout clears the stored
 * facility selections and option, refreshes, then resets the facility view state. Unlike the other
 * dialogs it has no newInstance, so it is built with the default constructor and carries no
 * arguments.
 */
package nl.beldaza.n8_android.factory;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.SearchActivityMuseums;
import nl.beldaza.n8_android.adapters.FacilitiesDialogBoxAdapter;

public class DialogBoxFacilities extends DialogFragment {


    /**
     * Null until the dialog is created and after it is gone.
     */
    public Window getWindow() {
        Dialog dialog = getDialog();
        return dialog != null ? dialog.getWindow() : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialogbox_facilities, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Typeface RegularTypeFace = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        final Typeface BoldTypeFace = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        List<String> categories = new ArrayList<>();
        categories.add("bar");
        categories.add("tour");

        // Sorts alphabetically by String.compareTo. The two entries are already in order, but a
        // key added later lands in sorted position; for example, "atelier" would come first.
        Collections.sort(categories);

        TextView geenvoorkeurText = (TextView) view.findViewById(R.id.geenvoorkeur);
        TextView categorieText = (TextView) view.findViewById(R.id.categorie);
        TextView selecteerText = (TextView) view.findViewById(R.id.selecteer);
        RelativeLayout geenvoorkeurLayout = (RelativeLayout) view.findViewById(R.id.geenvoorkeurLayout);
        RelativeLayout selecteerLayout = (RelativeLayout) view.findViewById(R.id.selecteerLayout);
        TextView infoText = (TextView) view.findViewById(R.id.info);


        // This layout names its list listview, not list as in the category dialogs.
        ListView list = (ListView) view.findViewById(R.id.listview);
        list.setAdapter(new FacilitiesDialogBoxAdapter(getActivity(), categories));

        geenvoorkeurText.setTypeface(RegularTypeFace);
        categorieText.setTypeface(BoldTypeFace);
        selecteerText.setTypeface(RegularTypeFace);
        infoText.setTypeface(RegularTypeFace);

        // The casts require a SearchActivityMuseums host; facilitiesOpBlauw runs before
        // setEventnr, so the refresh sees the applied filter.
        selecteerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivityMuseums)getActivity()).facilitiesOpBlauw();
                ((SearchActivityMuseums)getActivity()).setEventnr();
                DialogBoxFacilities.this.dismiss();
            }
        });
        
        geenvoorkeurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stored values are cleared before setEventnr, so the refresh sees no
                // facility filter, and facilitiesOpReset runs last.
                StoreData.getInstance().clearSelectedFacilities();
                StoreData.getInstance().clearFilterOptionFacilities();
                ((SearchActivityMuseums)getActivity()).setEventnr();
                ((SearchActivityMuseums)getActivity()).facilitiesOpReset();
                DialogBoxFacilities.this.dismiss();
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // MATCH_PARENT fills the screen, and the transparent drawable removes the default dialog
        // frame so the layout's own background shows.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

}
