/*
 * Full-screen dialog offering ten fixed category keys, rather than keys read from cached events,
 * and reusing the dialogbox_categorie layout. Clicking the selecteer text applies the category
 * filter on the host SearchActivity and refreshes through setEventnr. Clicking the geenVoorkeur
 * text resets the category ordering, clears the stored category option and refreshes. Both
 * listeners dismiss the dialog, and onStart makes it fill the screen.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.SearchActivity;
import nl.beldaza.n8_android.adapters.CategorieDialogBoxAdapter;

public class DialogBoxCategorieMuseum extends DialogFragment {
    private String[] mStrings;
    private EditText mEditText;

    public static DialogBoxCategorieMuseum newInstance(String title) {
        DialogBoxCategorieMuseum categorie = new DialogBoxCategorieMuseum();
        Bundle args = new Bundle();
        args.putString("title", title);
        categorie.setArguments(args);
        return categorie;
    }

    /**
     * Returns null before the dialog is created or after it is gone, so callers must check the
     * result.
     */
    public Window getWindow() {
        Dialog dialog = getDialog();
        return dialog != null ? dialog.getWindow() : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialogbox_categorie, container);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Typeface RegularTypeFace = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        final Typeface BoldTypeFace = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        // The insertion order here is the display order, since no sort is applied; the strings
        // reach the adapter as keys.
        List<String> categories2 = new ArrayList<>();
        categories2.add("film");
        categories2.add("muziek");
        categories2.add("afterparty");
        categories2.add("etendrinken");
        categories2.add("wetenschap");
        categories2.add("nicheobscuur");
        categories2.add("geschiedenis");
        categories2.add("workshop");
        categories2.add("dans");
        categories2.add("verdieping");

        ListView list = (ListView) view.findViewById(R.id.list);
        // The key "categorie" matches the one DialogBoxCategorie passes, so both dialogs drive the
        // same adapter mode.
        list.setAdapter(new CategorieDialogBoxAdapter(getActivity(), categories2, "categorie"));

        TextView geenVoorkeur = (TextView) view.findViewById(R.id.geenVoorkeur);

        TextView info = (TextView) view.findViewById(R.id.info);
        TextView categorie = (TextView) view.findViewById(R.id.categorie);
        TextView selecteer = (TextView) view.findViewById(R.id.selecteer);

        geenVoorkeur.setTypeface(RegularTypeFace);
        categorie.setTypeface(BoldTypeFace);
        selecteer.setTypeface(RegularTypeFace);
        info.setTypeface(RegularTypeFace);


        // The listener sits on the text view itself, so only taps on the text register, unlike
        // DialogBoxCategorie, which listens on the surrounding layout. The cast requires a
        // SearchActivity host.
        selecteer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity)getActivity()).sorteerOpCategorieBlauw();
                ((SearchActivity)getActivity()).setEventnr();

                DialogBoxCategorieMuseum.this.dismiss();
            }
        });

        // Only the stored filter option is cleared here; the filter list and selected categories
        // held by StoreData stay as they were.
        geenVoorkeur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity)getActivity()).sorteerOpCategorieReset();
                StoreData.getInstance().clearFilterOptionCategorie();
                ((SearchActivity)getActivity()).setEventnr();
                DialogBoxCategorieMuseum.this.dismiss();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Once onStart runs, the dialog's window exists. MATCH_PARENT stretches it over the
        // screen, and the transparent drawable lets only the layout's own background show.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

}
