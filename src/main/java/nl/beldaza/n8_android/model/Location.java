/*
 * Device position attached to an analytics Data item, held as plain longitude, latitude and
 * last_update numbers.
 */
package nl.beldaza.n8_android.model;

/**
 * Where the device was when an analytics event was logged.
 */
public class Location {

    private double longitude;
    private double latitude;
    /**
     * The underscore is part of the field name and of its getter and setter, so renaming any of
     * them changes the property name that a bean-based mapper derives.
     */
    private double last_update;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLast_update() {
        return last_update;
    }

    public void setLast_update(double last_update) {
        this.last_update = last_update;
    }
}
