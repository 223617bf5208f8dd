/*
 * Models a point of interest parsed from JSON, adding type, text, features, event data, links and
 * dates to what SimplePoi supplies, including location. Most accessors are plain, but the derived
 * ones turn absent data into neutral defaults: empty lists or strings, a 0,0 coordinate, or false.
 * Category queries read the first and second entries of features.categories, and the isX methods
 * compare type with fixed lowercase strings.
 */
package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * ignoreUnknown lets the JSON carry keys with no matching field without failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Poi extends SimplePoi implements Serializable {

    private String type;
    private String summary;
    private String description;
    private Features features;

    public List<EventTime> getEventTimes() {
        // Returns a new empty list when unset, so items added to that result are not stored on the
        // Poi.
        if (eventTimes == null) return new ArrayList<>();
        return eventTimes;
    }

    public void setEventTimes(List<EventTime> eventTimes) {
        this.eventTimes = eventTimes;
    }

    private List<EventTime> eventTimes;
    private HashMap<String, String> eventQuotes;

    private Map<String, String> social;


    private List<Poi> related;
    private String appUrl;

    /**
     * Parsed from strings in "yyyy-MM-dd HH:mm" form at a fixed GMT+1 offset, with no
     * daylight-saving shift; end uses the same format.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+1", shape = JsonFormat.Shape.STRING)
    private Date start;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+1", shape = JsonFormat.Shape.STRING)
    private Date end;


    private List<String> urls;

    // Insider Attributes
    private String insiderName;

    // Event attributes
    private int eventDuration;
    private String eventType;
    private int busyIndicator;

    public HashMap<String, String> getEventQuotes() {
        return eventQuotes;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Features getFeatures() {
        return features;
    }

    public void setFeatures(Features features) {
        this.features = features;
    }

    public Map<String, String> getSocial() {
        return social;
    }

    public void setSocial(Map<String, String> social) {
        this.social = social;
    }

    public List<Poi> getRelated() {
        return related;
    }

    public void setRelated(List<Poi> related) {
        this.related = related;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public List<String> getUrls() {
        return urls;
    }

    public boolean hasUrls() {
        // Returns false for both a null and an empty list.
        return urls != null ? !urls.isEmpty() : false;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getInsiderName() {
        return insiderName;
    }

    public void setInsiderName(String insiderName) {
        this.insiderName = insiderName;
    }

    public int getEventDuration() {
        return eventDuration;
    }

    public void setEventDuration(int eventDuration) {
        this.eventDuration = eventDuration;
    }

    public String getEventType() {
        // Never returns null: a null or empty eventType both become an empty string.
        return StringUtils.isEmpty(eventType) ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getBusyIndicator() {
        return busyIndicator;
    }

    public void setBusyIndicator(int busyIndicator) {
        this.busyIndicator = busyIndicator;
    }

    public LatLng getLatLong() {
        // Requires both a location and its coordinates, and otherwise falls back to LatLng(0, 0).
        if (location != null && location.getCoordinates() != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            return new LatLng(0d, 0d);
        }
    }

    public double getLatitude() {
        // Unlike getLatLong, these check only for a location, not for its coordinates.
        return (location != null) ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return (location != null) ? location.getLongitude() : 0;
    }

    public String getAddress() {
        return (location != null) ? location.getAddress() : "";
    }

    public String getCity() {
        return (location != null) ? location.getCity() : "";
    }

    public String getDistrict() {
        return (location != null) ? location.getDistrict() : "";
    }

    public boolean hasFacilities() {
        return features != null ? !CollectionUtils.isEmpty(features.getFacilities()) : false;
    }

    public boolean hasRelated() {
        // True only when related is non-null and non-empty.
        return CollectionUtils.isEmpty(related) ? false : true;
    }

    public boolean hasTags() {
        return features != null ? !CollectionUtils.isEmpty(features.getTags()) : false;
    }

    public boolean hasMainCategory() {
        // Tests the category value string rather than the key, so a first category whose value is
        // empty counts as absent.
        return StringUtils.isEmpty(getMainCategoryString()) ? false : true;
    }

    /**
     * Returns the key of categories.get(0); the ...String variants below return getValue() from
     * the same entry. Example: with one category, main returns its key and secondary returns an
     * empty string because the size is below 2.
     */
    public String getMainCategory() {
        if (features != null && !CollectionUtils.isEmpty(features.getCategories())) {
            return features.getCategories().get(0).getKey();
        } else {
            return "";
        }
    }

    public boolean hasSecondaryCategory() {
        return StringUtils.isEmpty(getSecondaryCategoryString()) ? false : true;
    }


    public String getSecondaryCategory() {
        // The size check keeps get(1) from running on a one-entry list.
        if (features != null && !CollectionUtils.isEmpty(features.getCategories()) && features.getCategories().size() >= 2) {
            return features.getCategories().get(1).getKey();
        } else {
            return "";
        }
    }

    public String getMainCategoryString() {
        if (features != null && !CollectionUtils.isEmpty(features.getCategories())) {
            return features.getCategories().get(0).getValue();
        } else {
            return "";
        }
    }

    public String getSecondaryCategoryString() {
        if (features != null && !CollectionUtils.isEmpty(features.getCategories()) && features.getCategories().size() >= 2) {
            return features.getCategories().get(1).getValue();
        } else {
            return "";
        }
    }

    public boolean isEvent() {
        // The comparison is case-sensitive and tolerates null, so a null type makes every isX
        // method return false.
        return "event".equals(type);
    }

    public boolean isInformation() {
        return "information".equals(type);
    }

    public boolean isInsider() {
        return "insider".equals(type);
    }

    public boolean isMuseum() {
        return "museum".equals(type);
    }

    public boolean isNews() {
        return "news".equals(type);
    }


    @Override
    public String toString() {
        // Leaves out related, eventQuotes and the inherited fields; social is printed under the
        // label poi_blocks_social.
        return "Poi{" +
                "type='" + type + '\'' +
                ", summary='" + summary + '\'' +
                ", description='" + description + '\'' +
                ", features=" + features +
                ", poi_blocks_social=" + social +
                ", appUrl='" + appUrl + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", urls=" + urls +
                ", insiderName=" + insiderName +
                ", eventDuration=" + eventDuration +
                ", eventType=" + eventType +
                ", busyIndicator=" + busyIndicator +
                ", eventTimes=" + eventTimes +
                '}';
    }
}
