package nl.beldaza.n8_android.model;

import java.util.List;

/**
 * The body of an analytics upload.
 */
public class Analytics {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
