/*
 * Lists the package-private point-of-interest kinds. Each constant carries a lowercase string that
 * toString wraps as PoiType{type='...'}, and ALL carries an empty string.
 */
package nl.beldaza.n8_android.model;

import java.io.Serializable;

enum PoiType implements Serializable {
    ALL(""),
    Activity("activity"),
    Accommodation("accommodation"),
    Area("area"),
    Attraction("attraction"),
    Collection("collection"),
    EatDrink("eatdrink"),
    Explore("explore"),
    Event("event"),
    Museum("museum"),
    Nightlife("nightlife"),
    Poi("poi"),
    Rental("rental"),
    Restaurant("restaurant"),
    Shopping("shopping"),
    Kiosk("kiosk"),
    Wifi("wifi");

    /**
     * Set once by the constructor; no getter exposes it, so only toString shows it.
     */
    private String type;

    PoiType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PoiType{" +
                "type='" + type + '\'' +
                '}';
    }
}
