/*
 * Holds serializable identifiers and flags for an item: a numeric n8_id, the booleans allnight,
 * afterparty and shuffle, a type string and a slug. Each member is a plain getter and setter pair
 * with no derived logic. Unset booleans default to false, n8_id defaults to 0, and the strings
 * default to null.
 */
package nl.beldaza.n8_android.model;

import java.io.Serializable;

public class Properties implements Serializable {

    private int n8_id;
    private boolean allnight;
    private boolean afterparty;
    private boolean shuffle;
    private String type;
    private String slug;

    public int getN8_id() {
        return n8_id;
    }

    public void setN8_id(int n8_id) {
        this.n8_id = n8_id;
    }

    public boolean isAllnight() {
        return allnight;
    }

    public void setAllnight(boolean allnight) {
        this.allnight = allnight;
    }

    public boolean isAfterparty() {
        return afterparty;
    }

    public void setAfterparty(boolean afterparty) {
        this.afterparty = afterparty;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

}
