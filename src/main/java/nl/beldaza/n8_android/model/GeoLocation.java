/*
 * Holds a poi's place as Jackson reads it, skipping unknown fields: a coordinates array plus
 * address texts. The latitude and longitude getters pick from the array in GeoJSON order, and
 * getLatLong joins them into a maps LatLng.
 */
package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A poi's place. coordinates are in GeoJSON order: longitude, then latitude.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoLocation implements Serializable {

    private double[] coordinates;
    private String address;
    private String zipcode;
    private String city;
    private String district;

    public double[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[] coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Index 1 is latitude because the array is longitude first, so [4.9, 52.37] gives latitude
     * 52.37 and longitude 4.9. With no array both getters return 0, which is why
     * SimplePoi.hasCoordinates checks the array itself.
     */
    public double getLatitude() {
        return coordinates != null ? coordinates[1] : 0;
    }

    public double getLongitude() {
        return coordinates != null ? coordinates[0] : 0;
    }

    /**
     * Builds a new LatLng on each call, with latitude before longitude as LatLng expects.
     */
    public LatLng getLatLong() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
