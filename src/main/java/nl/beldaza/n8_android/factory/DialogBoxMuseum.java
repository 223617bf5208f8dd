/*
 * Full-screen dialog that lists the sorted titles of all cached museums so the user can filter the
 * host SearchActivity by museum. Everything is wired in onCreateView: the list, the fonts and both
 * click handlers, while onViewCreated adds nothing beyond the superclass. selecteerLayout applies
 * the museum filter and refreshes with setEventnr. geenvoorkeurLayout clears the museum filter
 * list, the selections and the option in StoreData, refreshes, then resets the museum ordering.
 */
package nl.beldaza.n8_android.factory;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.SearchActivity;
import nl.beldaza.n8_android.adapters.MuseumDialogBoxAdapter;
import nl.beldaza.n8_android.model.Poi;

import org.jetbrains.annotations.Nullable;

public class DialogBoxMuseum extends DialogFragment {

    private String[] mStrings;

    private EditText mEditText;

    public static DialogBoxMuseum newInstance(String title) {
        DialogBoxMuseum museum = new DialogBoxMuseum();
        Bundle args = new Bundle();
        args.putString("title", title);
        museum.setArguments(args);
        return museum;
    }

    /**
     * Returns null when no dialog exists, so callers must check the result.
     */
    public Window getWindow() {
        Dialog dialog = getDialog();
        return dialog != null ? dialog.getWindow() : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.dialogbox, container);

        List<String> museumsNames = new ArrayList<>();
        // Titles are copied as they are, so two museums with the same title give two identical
        // rows; an empty cache gives an empty list.
        for(Poi p : PoiCache.getInstance().getMuseums()){
            museumsNames.add(p.getTitle());
        }

       // Natural String order is case sensitive, so uppercase sorts before lowercase; for example,
       // "Zoo" comes before "aquarium".
       Collections.sort(museumsNames);

        ListView list = (ListView) v.findViewById(R.id.list);
        // The adapter receives the sorted titles and the key "museum".
        list.setAdapter(new MuseumDialogBoxAdapter(getActivity(), museumsNames, "museum"));

        final TextView info = (TextView) v.findViewById(R.id.info);
        final TextView selecteer = (TextView) v.findViewById(R.id.selecteer);
        final TextView museum = (TextView) v.findViewById(R.id.museum);
        final TextView geenVoorkeur = (TextView) v.findViewById(R.id.geenVoorkeur);

        final RelativeLayout geenvoorkeurLayout = (RelativeLayout) v.findViewById(R.id.geenvoorkeurLayout);
        final RelativeLayout selecteerLayout = (RelativeLayout) v.findViewById(R.id.selecteerLayout);

        Typeface regularTypeFace = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        Typeface boldTypeFace = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        selecteer.setTypeface(regularTypeFace);;
        geenVoorkeur.setTypeface(regularTypeFace);
        info.setTypeface(regularTypeFace);
        museum.setTypeface(boldTypeFace);

        // The cast requires a SearchActivity host; sorteerOpMuseumBlauw runs before setEventnr, so
        // the refresh sees the applied filter.
        selecteerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity)getActivity()).sorteerOpMuseumBlauw();
                ((SearchActivity)getActivity()).setEventnr();

                DialogBoxMuseum.this.dismiss();
            }
        });

        geenvoorkeurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three StoreData clears come first so setEventnr sees no museum filter;
                // sorteerOpMuseumReset runs after the refresh.
                StoreData.getInstance().clearFilterListMuseum();
                StoreData.getInstance().clearSelectedOnes();
                StoreData.getInstance().clearFilterOptionMuseum();
                ((SearchActivity)getActivity()).setEventnr();
                ((SearchActivity)getActivity()).sorteerOpMuseumReset();
                DialogBoxMuseum.this.dismiss();
            }
        });

        // The framework receives this view and calls onViewCreated with it next.
        return v;
    }

    @Override
     public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // MATCH_PARENT fills the screen, and the transparent drawable drops the default dialog
        // frame so the layout's own background shows.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


}
