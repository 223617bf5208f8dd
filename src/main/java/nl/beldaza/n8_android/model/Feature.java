package nl.beldaza.n8_android.model;

import java.io.Serializable;

/**
 * One feature of a poi: a key and the text shown for it.
 */
public class Feature implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
