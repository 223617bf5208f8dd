/*
 * Shared frame for the search dialogs. onCreateView inflates layout(), sets the title and fonts,
 * fills the list from adapter() and wires the two buttons. Each subclass supplies the title, the
 * options and the two actions. Each button runs its action first and then dismisses the dialog.
 * onStart stretches the window to full screen with a transparent background.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;

/**
 * The frame of the search dialogs built like DialogBoxMuseum: a title, the options and the
 * "geen voorkeur" and "selecteer" buttons, full screen over a transparent window.
 */
abstract class ListDialogBox extends DialogFragment {

    /**
     * A subclass may return another layout, but it must still hold the title, info, selecteer and
     * geenVoorkeur texts and both button layouts, because onCreateView looks up all of them.
     */
    int layout() {
        return R.layout.dialogbox;
    }

    abstract String title();

    abstract ListAdapter adapter();

    abstract void onSelect();

    abstract void onNoPreference();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layout(), container);

        Typeface regularTypeFace = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        TextView title = (TextView) v.findViewById(R.id.museum);
        title.setTypeface(AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold));
        title.setText(title());
        ((TextView) v.findViewById(R.id.info)).setTypeface(regularTypeFace);
        ((TextView) v.findViewById(R.id.selecteer)).setTypeface(regularTypeFace);
        ((TextView) v.findViewById(R.id.geenVoorkeur)).setTypeface(regularTypeFace);

        ListView list = (ListView) v.findViewById(R.id.list);
        // A layout without a list is allowed, as in the time dialog, and adapter() is then not
        // called.
        if (list != null) {
            list.setAdapter(adapter());
        }

        v.findViewById(R.id.selecteerLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subclass action runs while the dialog is still shown, and the dialog closes
                // after it.
                onSelect();
                dismiss();
            }
        });
        v.findViewById(R.id.geenvoorkeurLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoPreference();
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the window is
        // then left alone.
        if (dialog != null) {
            // MATCH_PARENT fills the screen. The transparent drawable replaces the default dialog
            // background, so only the layout's own background shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
