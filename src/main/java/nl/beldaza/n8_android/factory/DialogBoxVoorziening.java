/*
 * Builds its options from the cached events' tag values each time the view is created. Select and
 * no preference both end by calling the SearchActivity. No preference first clears the stored
 * choice and the filter option in StoreData, so the activity then works without them.
 */
package nl.beldaza.n8_android.factory;

import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import nl.beldaza.n8_android.activities.SearchActivity;
import nl.beldaza.n8_android.adapters.VoorzieningDialogBoxAdapter;
import nl.beldaza.n8_android.model.Feature;
import nl.beldaza.n8_android.model.Poi;

/**
 * Voorziening dialog of the event search: the events' tag values, each once, in alphabetical
 * order. It must be shown from SearchActivity.
 */
public class DialogBoxVoorziening extends ListDialogBox {

    @Override
    String title() {
        return "Voorziening";
    }

    @Override
    ListAdapter adapter() {
        // The TreeSet keeps each value only once and sorts in natural String order, which is
        // case-sensitive, so "Wifi" comes before "lift". Events without tags are skipped.
        TreeSet<String> tags = new TreeSet<>();
        for (Poi p : PoiCache.getInstance().getEvents()) {
            if (p.hasTags()) {
                for (Feature tag : p.getFeatures().getTags()) {
                    tags.add(tag.getValue());
                }
            }
        }
        List<String> voorzieningen = new ArrayList<>(tags);
        return new VoorzieningDialogBoxAdapter(getActivity(), voorzieningen);
    }

    @Override
    void onSelect() {
        ((SearchActivity) getActivity()).sorteerOpVoorzieningBlauw();
        ((SearchActivity) getActivity()).setEventnr();
    }

    @Override
    void onNoPreference() {
        StoreData.getInstance().clearSelectedVoorziening();
        StoreData.getInstance().clearFilterOptionVoorziening();
        ((SearchActivity) getActivity()).setEventnr();
        ((SearchActivity) getActivity()).sorteerVoorzieningReset();
    }
}
