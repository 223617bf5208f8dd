/*
 * Shows two 24-hour pickers preset to 19:00 and 02:00. On select, onNight turns each picked time
 * into a full date on the night of the events. Both dates and their HH:mm texts are stored in
 * StoreData before the SearchActivity is called. No preference clears the time filter option and
 * both stored texts, then resets the activity's time control.
 */
package nl.beldaza.n8_android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.SearchActivity;
import nl.beldaza.n8_android.model.Poi;

/**
 * Time dialog of the event search: a start and an end time on the night of the events, read in
 * the same GMT+1 zone as the events' times. A time before noon belongs to the next day, since the
 * night runs past midnight. It must be shown from SearchActivity.
 */
public class DialogBoxTijd extends ListDialogBox {

    /**
     * One zone is used both to build the dates and to format them, so a picked 19:00 is stored and
     * shown as 19:00 in GMT+1 whatever zone the device uses.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+1");

    private TimePicker startPicker;
    private TimePicker endPicker;

    @Override
    int layout() {
        return R.layout.dialogbox_tijd;
    }

    @Override
    String title() {
        return "Tijd";
    }

    @Override
    ListAdapter adapter() {
        // There is no list, because this layout holds pickers. ListDialogBox only sets an adapter
        // when the layout has a list.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates layout() and wires the buttons, and the pickers are then looked
        // up in the inflated view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        startPicker = (TimePicker) v.findViewById(R.id.timeStart);
        endPicker = (TimePicker) v.findViewById(R.id.timeEnd);
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        startPicker.setCurrentHour(19);
        startPicker.setCurrentMinute(0);
        endPicker.setCurrentHour(2);
        endPicker.setCurrentMinute(0);
        return v;
    }

    /** The chosen time on the night that starts on the day of the earliest event. */
    private Date onNight(TimePicker picker) {
        // The earliest start among the cached events sets the date. When no event has a start, the
        // calendar keeps today's date in ZONE.
        Calendar calendar = Calendar.getInstance(ZONE);
        Date first = null;
        for (Poi event : PoiCache.getInstance().getEvents()) {
            if (event.getStart() != null && (first == null || event.getStart().before(first))) {
                first = event.getStart();
            }
        }
        if (first != null) {
            calendar.setTime(first);
        }
        calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
        calendar.set(Calendar.MINUTE, picker.getCurrentMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Hours 0 to 11 belong to the morning after the night's first day. With the earliest event
        // on the 5th, a picked 02:00 becomes 02:00 on the 6th, while a picked 19:00 stays on the
        // 5th.
        if (picker.getCurrentHour() < 12) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTime();
    }

    @Override
    void onSelect() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(ZONE);
        Date start = onNight(startPicker);
        Date end = onNight(endPicker);
        StoreData.getInstance().clearSelectedBeginTime();
        StoreData.getInstance().clearSelectedEndTime();
        // The full dates are stored under "start" and "end", and the HH:mm texts are stored
        // separately. Both are derived in ZONE.
        StoreData.getInstance().addHashMapTime("start", start);
        StoreData.getInstance().addHashMapTime("end", end);
        StoreData.getInstance().addSelectedBeginTijd(format.format(start));
        StoreData.getInstance().addSelectedEndTijd(format.format(end));
        ((SearchActivity) getActivity()).sorteerOpTijdBlauw();
        ((SearchActivity) getActivity()).setEventnr();
    }

    @Override
    void onNoPreference() {
        StoreData.getInstance().clearFilterOptionTime();
        StoreData.getInstance().clearSelectedBeginTime();
        StoreData.getInstance().clearSelectedEndTime();
        ((SearchActivity) getActivity()).setEventnr();
        ((SearchActivity) getActivity()).sorteerOpTijdReset();
    }
}
