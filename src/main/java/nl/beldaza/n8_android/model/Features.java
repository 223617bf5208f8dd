/*
 * Maps a features block into six lists of Feature entries, each bound by @JsonProperty to a
 * singular JSON key such as category or facility while the Java field uses the plural. Poi reads
 * categories, tags and facilities through these getters to pick its first and second category and
 * to test for tags or facilities. A list stays null when its key is absent from the JSON, so
 * callers must null-check before use.
 */
package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Features implements Serializable {
    @JsonProperty("label")
    private List<Feature> label;

    @JsonProperty("category")
    private List<Feature> categories;

    @JsonProperty("tag")
    private List<Feature> tags;

    @JsonProperty("paymentOption")
    private List<Feature> paymentOptions;

    @JsonProperty("kitchen")
    private List<Feature> kitchens;

    @JsonProperty("facility")
    private List<Feature> facilities;


    public List<Feature> getLabel() {
        return label;
    }

    public void setLabel(List<Feature> label) {
        this.label = label;
    }

    public List<Feature> getCategories() {
        return categories;
    }

    public void setCategories(List<Feature> categories) {
        this.categories = categories;
    }

    public List<Feature> getTags() {
        return tags;
    }

    public void setTags(List<Feature> tags) {
        this.tags = tags;
    }

    public List<Feature> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<Feature> facilities) {
        this.facilities = facilities;
    }

    public List<Feature> getKitchens() {
        return kitchens;
    }

    public void setKitchens(List<Feature> kitchens) {
        this.kitchens = kitchens;
    }

    public List<Feature> getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(List<Feature> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

}
