/*
 * Full-screen dialog that lists the distinct secondary categories of the cached events and lets
 * the user confirm or clear a category filter on the host SearchActivity. The list and its adapter
 * are built in onViewCreated from PoiCache. The selecteer layout calls sorteerOpCategorieBlauw and
 * then setEventnr, while the geenvoorkeur layout resets the category state in StoreData before
 * setEventnr. Both handlers dismiss the dialog afterwards, and onStart stretches the window over
 * the whole screen.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.SearchActivity;
import nl.beldaza.n8_android.adapters.CategorieDialogBoxAdapter;
import nl.beldaza.n8_android.model.Poi;

public class DialogBoxCategorie extends DialogFragment {

    /**
     * Puts the title in the arguments bundle, which the framework keeps when the fragment is
     * re-created.
     */
    public static DialogBoxCategorie newInstance(String title) {
        DialogBoxCategorie categorie = new DialogBoxCategorie();
        Bundle args = new Bundle();
        args.putString("title", title);
        categorie.setArguments(args);
        return categorie;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialogbox_categorie, container);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each typeface is fetched once and shared by the four text views below.
        final Typeface RegularTypeFace = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        final Typeface BoldTypeFace = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        // Collects the distinct secondary categories of the events, which the filter compares, in
        // first-seen order. The contains check keeps duplicates out.
        List<String> categories = new ArrayList<>();
        // An empty cache leaves the list empty; the adapter then shows no rows, but both buttons
        // still work.
        for (Poi p : PoiCache.getInstance().getEvents()) {
            if(p.hasSecondaryCategory()) {
                if(!categories.contains(p.getSecondaryCategoryString())){
                    categories.add(p.getSecondaryCategoryString());
                }
            }
        }


        ListView list = (ListView) view.findViewById(R.id.list);
        // The adapter receives the collected list together with the key "categorie", the same key
        // DialogBoxCategorieMuseum passes.
        list.setAdapter(new CategorieDialogBoxAdapter(getActivity(), categories, "categorie"));

        TextView geenVoorkeur = (TextView) view.findViewById(R.id.geenVoorkeur);
        RelativeLayout geenvoorkeurLayout = (RelativeLayout) view.findViewById(R.id.geenvoorkeurLayout);

        TextView info = (TextView) view.findViewById(R.id.info);
        TextView categorie = (TextView) view.findViewById(R.id.categorie);
        TextView selecteer = (TextView) view.findViewById(R.id.selecteer);
        RelativeLayout selecteerLayout = (RelativeLayout) view.findViewById(R.id.selecteerLayout);

        geenVoorkeur.setTypeface(RegularTypeFace);
        categorie.setTypeface(BoldTypeFace);
        selecteer.setTypeface(RegularTypeFace);
        info.setTypeface(RegularTypeFace);



        // The casts require the host activity to be a SearchActivity; any other host throws
        // ClassCastException on click. sorteerOpCategorieBlauw runs first, so setEventnr sees the
        // state it leaves.
        selecteerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity)getActivity()).sorteerOpCategorieBlauw();
                ((SearchActivity)getActivity()).setEventnr();

                DialogBoxCategorie.this.dismiss();
            }
        });

        // The stored category option, filter list and selections are cleared before setEventnr,
        // so it sees the reset state.
        geenvoorkeurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity)getActivity()).sorteerOpCategorieReset();
                StoreData.getInstance().clearFilterOptionCategorie();
                StoreData.getInstance().clearFilterListCategories();
                StoreData.getInstance().clearSelectedCategories();
                ((SearchActivity)getActivity()).setEventnr();
                DialogBoxCategorie.this.dismiss();
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // By onStart the dialog's window exists. MATCH_PARENT on both sides fills the screen, and
        // the transparent drawable replaces the default dialog frame so only the inflated layout's
        // own background shows.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

}
