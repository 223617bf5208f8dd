/*
 * One start and end pair of an event. Jackson reads it from "start" and "end" strings in
 * yyyy-MM-dd HH:mm form in GMT+1, and it shows the start in the device's time format.
 */
package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

import nl.beldaza.n8_android.N8App;

/**
 * One time at which an event takes place, read like Poi's start and end.
 */
public class EventTime implements Serializable {

    /**
     * JsonProperty maps the JSON names to these fields. Because the zone is fixed, a string ending
     * in 20:00 is read as 20:00 in GMT+1 whatever zone the device uses.
     */
    @JsonProperty("start")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+1", shape = JsonFormat.Shape.STRING)
    private Date startTime;

    @JsonProperty("end")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+1", shape = JsonFormat.Shape.STRING)
    private Date endTime;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * JsonIgnore keeps this derived text out of the JSON. It formats through the context kept by
     * N8App, so the application must have been created, and it follows the device's 12- or 24-hour
     * setting.
     */
    @JsonIgnore
    public String getStartTimeString() {
        return android.text.format.DateFormat.getTimeFormat(N8App.getContext()).format(startTime);
    }
}
