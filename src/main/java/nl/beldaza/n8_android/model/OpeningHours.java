/*
 * Describes when a place is open. It holds a map of OpeningTime values keyed by string, an array
 * of closed dates, and a start and end date bounding the period. Start and end are read from JSON
 * strings in yyyy-MM-dd form and taken as midnight UTC.
 */
package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class OpeningHours implements Serializable {

    @JsonProperty("times")
    private Map<String, OpeningTime> openeningTimes;
    private Date[] closedDates;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "UTC")
    @JsonProperty("start")
    private Date startsOn;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "UTC")
    @JsonProperty("end")
    private Date endsOn;

    public Map<String, OpeningTime> getOpeneningTimes() {
        return openeningTimes;
    }

    public void setOpeneningTimes(Map<String, OpeningTime> openeningTimes) {
        this.openeningTimes = openeningTimes;
    }

    public Date[] getClosedDates() {
        return closedDates;
    }

    public void setClosedDates(Date[] closedDates) {
        this.closedDates = closedDates;
    }

    public Date getStartsOn() {
        return startsOn;
    }

    public void setStartsOn(Date startsOn) {
        this.startsOn = startsOn;
    }

    public Date getEndsOn() {
        return endsOn;
    }

    public void setEndsOn(Date endsOn) {
        this.endsOn = endsOn;
    }

    @Override
    public String toString() {
        // The text covers the times map, start and end, and leaves out closedDates.
        return "openening times: \n" + openeningTimes + "\nstarts on :" + startsOn + "\nends on :" + endsOn;
    }

}
