/*
 * Sort dialog of the event search, with two fixed options in a ListDialogBox frame. Selecting
 * calls sorterenOpBlauw and then setEventnr on the SearchActivity. No preference first clears the
 * stored sort choice in StoreData, then calls setEventnr and sorteerOpReset.
 */
package nl.beldaza.n8_android.factory;

import android.widget.ListAdapter;

import java.util.Arrays;

import nl.beldaza.n8_android.activities.SearchActivity;
import nl.beldaza.n8_android.adapters.SorterenDialogBoxAdapter;

/**
 * Sort dialog of the event search: by distance or by time. It must be shown from SearchActivity.
 */
public class DialogBoxSorteren extends ListDialogBox {

    @Override
    String title() {
        return "Sorteren";
    }

    @Override
    ListAdapter adapter() {
        return new SorterenDialogBoxAdapter(getActivity(), Arrays.asList("Afstand", "Tijd"));
    }

    @Override
    void onSelect() {
        ((SearchActivity) getActivity()).sorterenOpBlauw();
        ((SearchActivity) getActivity()).setEventnr();
    }

    @Override
    void onNoPreference() {
        // The choice is cleared before the activity is called, so setEventnr and sorteerOpReset no
        // longer see a sort choice.
        StoreData.getInstance().clearSelectedSorteren();
        ((SearchActivity) getActivity()).setEventnr();
        ((SearchActivity) getActivity()).sorteerOpReset();
    }
}
