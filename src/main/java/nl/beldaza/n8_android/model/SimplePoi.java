/*
 * Base data of every poi, read by Jackson while skipping unknown fields, and kept in protected
 * fields for subclasses. Favourite status is not stored here but asked of the shared PoiCache by
 * id. hasCoordinates checks that both the location and its array exist.
 */
package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import nl.beldaza.n8_android.factory.PoiCache;

/**
 * What every poi has: its id, title, place, main image and properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SimplePoi implements Serializable {

    protected String id;
    protected String title;
    protected GeoLocation location;
    protected MainImage mainImage;
    protected Properties properties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public void setLocation(GeoLocation location) {
        this.location = location;
    }

    public MainImage getMainImage() {
        return mainImage;
    }

    public void setMainImage(MainImage mainImage) {
        this.mainImage = mainImage;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Each call asks the cache, so the answer follows the current favourites, and it depends on id
     * being set.
     */
    public boolean isFavourite() {
        return PoiCache.getInstance().isFavourite(id);
    }

    /**
     * Both checks are needed because GeoLocation returns 0 for a missing array, which would
     * otherwise look like a real position at 0,0.
     */
    public boolean hasCoordinates() {
        return location != null && location.getCoordinates() != null;
    }
}
