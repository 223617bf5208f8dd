/*
 * Lists the start times of the event named by the "poiId" argument and colours the row the user
 * taps. On select, the tapped index is stored under "fav_" plus the event id in the default shared
 * preferences, and that time's text goes to DetailedPoiActivityProgramma. The no-preference button
 * is relabelled "Annuleren" and only closes the dialog. poi is loaded in adapter(), which
 * ListDialogBox calls while building the view, so onSelect depends on that having run.
 */
package nl.beldaza.n8_android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.DetailedPoiActivityProgramma;
import nl.beldaza.n8_android.model.EventTime;
import nl.beldaza.n8_android.model.Poi;

/**
 * Chooses which of an event's times (argument "poiId") becomes the favourite. The chosen index is
 * stored as the int preference "fav_" + id, and the event becomes a favourite through the
 * DetailedPoiActivityProgramma that shows this dialog.
 */
public class FavoritesDialogBoxTijd extends ListDialogBox {

    private Poi poi;
    /**
     * Index into poi's event times of the last tapped row. It starts at 0, so selecting without
     * any tap picks the first time.
     */
    private int chosen;

    @Override
    String title() {
        return "Kies een tijd";
    }

    @Override
    ListAdapter adapter() {
        // Loaded here because ListDialogBox calls adapter() from onCreateView, when the arguments
        // are already set.
        poi = PoiCache.getInstance().getPoiById(getArguments().getString("poiId"));
        List<String> times = new ArrayList<>();
        for (EventTime time : poi.getEventTimes()) {
            times.add(time.getStartTimeString());
        }
        return new ArrayAdapter<>(getActivity(), R.layout.list_item_dialogbox_sorteren, R.id.sorteren, times);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) v.findViewById(R.id.geenVoorkeur)).setText("Annuleren");
        final ListView list = (ListView) v.findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chosen = position;
                // Only the rows on screen exist as child views, so those are reset to white before
                // the tapped row is coloured.
                for (int i = 0; i < list.getChildCount(); i++) {
                    list.getChildAt(i).setBackgroundColor(Color.WHITE);
                }
                view.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            }
        });
        return v;
    }

    @Override
    void onSelect() {
        // commit writes before the activity is called, so the stored index is in place when
        // setTimeForFavorite runs.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putInt("fav_" + poi.getId(), chosen).commit();
        ((DetailedPoiActivityProgramma) getActivity())
                .setTimeForFavorite(poi.getId(), poi.getEventTimes().get(chosen).getStartTimeString());
    }

    @Override
    void onNoPreference() {
    }
}
