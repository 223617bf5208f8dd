/*
 * Holds one open and one close time as strings and offers integer views of them, which return -1
 * when a value cannot be read as a whole number.
 */
package nl.beldaza.n8_android.model;

import java.io.Serializable;

public class OpeningTime implements Serializable {

    private String open;
    private String close;

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public int getOpenAsInt() {
        int retInt = -1;
        try {
            // An empty open string is not pre-checked as in getCloseAsInt, but Integer.valueOf
            // throws NumberFormatException on it, so it still yields -1. Example: "0930" gives
            // 930, while "9:30" gives -1.
            retInt = (open != null) ? Integer.valueOf(open) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }

        return retInt;
    }

    /**
     * Returns -1 when close is null, empty or not a whole number.
     */
    public int getCloseAsInt() {
        int retInt = -1;
        try {
            retInt = (close != null && !"".equals(close)) ? Integer.valueOf(close) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
        return retInt;
    }

    @Override
    public String toString() {
        // Example: open "900" and close "1700" print as "  900-1700", with two leading spaces.
        return "  " + open + "-" + close;
    }

}
