package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One favourite behind a transfer code: the n8_id of an event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodeFavorite {

    private int favorite;

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
