/*
 * Sort dialog of the museum search, with two fixed options in a ListDialogBox frame. Selecting
 * calls sorterenOpBlauw and then setEventnr on the SearchActivityMuseums. No preference first
 * clears the stored museum sort choice in StoreData, then calls setEventnr and sorteerOpReset on
 * that activity.
 */
package nl.beldaza.n8_android.factory;

import android.widget.ListAdapter;

import java.util.Arrays;

import nl.beldaza.n8_android.activities.SearchActivityMuseums;
import nl.beldaza.n8_android.adapters.SorterenMuseumsDialogBoxAdapter;

/**
 * Sort dialog of the museum search: by distance, or in random order. It must be shown from
 * SearchActivityMuseums.
 */
public class DialogBoxSorterenMuseums extends ListDialogBox {

    @Override
    String title() {
        return "Sorteren";
    }

    @Override
    ListAdapter adapter() {
        return new SorterenMuseumsDialogBoxAdapter(getActivity(), Arrays.asList("Afstand", "Willekeurig"));
    }

    @Override
    void onSelect() {
        ((SearchActivityMuseums) getActivity()).sorterenOpBlauw();
        ((SearchActivityMuseums) getActivity()).setEventnr();
    }

    @Override
    void onNoPreference() {
        // The choice is cleared before the activity is called, so setEventnr and sorteerOpReset no
        // longer see a museum sort choice.
        StoreData.getInstance().clearSelectedSorterenMuseums();
        ((SearchActivityMuseums) getActivity()).setEventnr();
        ((SearchActivityMuseums) getActivity()).sorteerOpReset();
    }
}
