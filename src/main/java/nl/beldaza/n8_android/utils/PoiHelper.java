/*
 * Builds Dutch display strings for a Poi's times from its list of event times, falling back to the
 * Poi's own start and end dates. Times are formatted with the device's time format, taken from the
 * app context. The string methods return an empty string when no time is found, while
 * getEventEndTime returns null then.
 */
package nl.beldaza.n8_android.utils;

import java.util.Date;

import nl.beldaza.n8_android.N8App;
import nl.beldaza.n8_android.model.EventTime;
import nl.beldaza.n8_android.model.Poi;

public class PoiHelper {
    public static String getEventDurationString(Poi poi) {
        // Describes the first event time.
        return getEventDurationString(poi, 0);
    }

    public static String getEventDurationString(Poi poi, int eventTimeIndex) {
        java.text.DateFormat dfTime = android.text.format.DateFormat.getTimeFormat(N8App.getContext());
        // The Poi's own start is used when there is no event type, no event times, or the index is
        // past the last one.
        if(poi.getEventType() == null || poi.getEventTimes().isEmpty() || eventTimeIndex >= poi.getEventTimes().size()) {
            if (poi.getStart() != null) {
                return "begint om " + dfTime.format(poi.getStart());
            }
        } else {
            EventTime eventTime = poi.getEventTimes().get(eventTimeIndex);
            Date startTime = eventTime.getStartTime();
            String eventType = poi.getEventType();
            // Any other event type, or a known one without a start time, ends in an empty string.
            if(eventType.equals("ALL_NIGHT") || eventType.equals("SCHEDULED") || eventType.equals("ONCE")) {
                if (startTime != null) {
                    return "begint om " + dfTime.format(startTime);
                }
            } else if(eventType.equals("REPEATING") && startTime != null) {
                // With a duration of 30 and a start at 20:00, this gives "begint elke 30min van
                // 20:00" in a 24-hour locale.
                return "begint elke " + poi.getEventDuration() + "min van " + dfTime.format(startTime);
            }
        }
        return "";
    }

    public static String getEventEndTimeString(Poi poi) {
        java.text.DateFormat dfTime = android.text.format.DateFormat.getTimeFormat(N8App.getContext());
        Date endTime = getEventEndTime(poi);
        if(endTime != null) {
            return dfTime.format(endTime);
        }
        return "";
    }

    public static Date getEventEndTime(Poi poi) {
        if(poi.getEventTimes() != null && !poi.getEventTimes().isEmpty()){
            // The end is read from the last event time, while getEventStartTimeString reads the
            // start from the first one.
            Date endTime = poi.getEventTimes().get(poi.getEventTimes().size() - 1).getEndTime();
            if(endTime != null) {
                return endTime;
            }
        }

        // Used when there are no event times or the last one has no end. The result is null if
        // neither exists.
        return poi.getEnd();
    }

    public static String getEventStartTimeString(Poi poi) {
        java.text.DateFormat dfTime = android.text.format.DateFormat.getTimeFormat(N8App.getContext());
        if(poi.getEventTimes() != null && !poi.getEventTimes().isEmpty()){
            // A first event time without a start falls through to the Poi's own start below.
            Date startTime = poi.getEventTimes().get(0).getStartTime();
            if(startTime != null) {
                return dfTime.format(startTime);
            }
        }

        if(poi.getStart() != null) {
            return dfTime.format(poi.getStart());
        }
        return "";
    }
}
