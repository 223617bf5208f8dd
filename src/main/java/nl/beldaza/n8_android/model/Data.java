/*
 * Plain holder for one logged analytics event, the item type of the Analytics data list. It holds
 * an id, a uid, the event name, a numeric timestamp and a Location, each read and written through
 * its getter and setter.
 */
package nl.beldaza.n8_android.model;

/**
 * One logged analytics event.
 */
public class Data {

    private String id;
    private String uid;
    /**
     * Kept as a double rather than a Date, so it is passed on as a bare number.
     */
    private double timestamp;
    private String event;
    private Location location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
