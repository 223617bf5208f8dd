/*
 * Serializable id-and-text pair with read-only accessors.
 */
package nl.beldaza.n8_android.model;

import java.io.Serializable;

public class EventQuotes implements Serializable {
    private String id;
    private String tekst;

    public String getId() {
        return id;
    }

    public String getTekst() {
        return tekst;
    }
}
