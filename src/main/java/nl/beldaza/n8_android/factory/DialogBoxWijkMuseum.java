/*
 * Builds its options from the districts of the cached museums each time the view is created.
 * Selecting calls wijkOpBlauw and setEventnr on the SearchActivityMuseums. No preference first
 * clears the stored districts and the district filter option in StoreData.
 */
package nl.beldaza.n8_android.factory;

import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.TreeSet;

import nl.beldaza.n8_android.activities.SearchActivityMuseums;
import nl.beldaza.n8_android.adapters.WijkDialogBoxAdapter;
import nl.beldaza.n8_android.model.Poi;

/**
 * District dialog of the museum search: the museums' districts, each once, in alphabetical order.
 * It must be shown from SearchActivityMuseums.
 */
public class DialogBoxWijkMuseum extends ListDialogBox {

    @Override
    String title() {
        return "Wijk";
    }

    @Override
    ListAdapter adapter() {
        // The TreeSet gives each district once, in natural String order. Museums without a
        // district are skipped, which also keeps null out of the TreeSet, since a TreeSet throws
        // on null.
        TreeSet<String> wijken = new TreeSet<>();
        for (Poi p : PoiCache.getInstance().getMuseums()) {
            if (p.getDistrict() != null) {
                wijken.add(p.getDistrict());
            }
        }
        return new WijkDialogBoxAdapter(getActivity(), new ArrayList<>(wijken));
    }

    @Override
    void onSelect() {
        ((SearchActivityMuseums) getActivity()).wijkOpBlauw();
        ((SearchActivityMuseums) getActivity()).setEventnr();
    }

    @Override
    void onNoPreference() {
        StoreData.getInstance().clearSelectedWijken();
        StoreData.getInstance().clearFilterOptionWijken();
        ((SearchActivityMuseums) getActivity()).setEventnr();
        ((SearchActivityMuseums) getActivity()).wijkenOpReset();
    }
}
