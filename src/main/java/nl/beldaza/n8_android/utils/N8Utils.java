package nl.beldaza.n8_android.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import nl.beldaza.n8_android.N8App;
import nl.beldaza.n8_android.model.GeoLocation;

public class N8Utils {

    public static final double DEFAULT_LATITUDE  = 52.3731749;
    public static final double DEFAULT_LONGITUDE = 4.8914642;

    public static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    public static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Round a double (half up) to a specific amount of digits after the '.'-character.
     *
     * @param value     the value to round
     * @param precision the scale of the returned value
     * @return double   the rounded value
     */
    public static double round(double value, int precision) {
        // A negative scale throws.
        if (precision < 0) {
            throw new IllegalArgumentException();
        }

        // Rounds the exact binary value of the double. 1.005 at precision 2 gives 1.0 because it
        // is stored just below 1.005.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(precision, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Returns the fix with the smallest accuracy radius from enabled providers, or null if none
     * has one.
     */
    public static Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) N8App.getContext().getSystemService(Context.LOCATION_SERVICE);

        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null
                    || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Measures from the last known location, or from the default point if there is no fix.
     */
    public static double distance(GeoLocation geoLocation) {
        double latitude = N8Utils.DEFAULT_LATITUDE;
        double longitude = N8Utils.DEFAULT_LONGITUDE;
        Location lastKnownLocation = N8Utils.getLastKnownLocation();
        if (lastKnownLocation != null) {
            latitude = lastKnownLocation.getLatitude();
            longitude = lastKnownLocation.getLongitude();
        }

        Location loc1 = new Location("");
        loc1.setLatitude(latitude);
        loc1.setLongitude(longitude);
        Location loc2 = new Location("");
        loc2.setLatitude(N8Utils.DEFAULT_LATITUDE);
        loc2.setLongitude(N8Utils.DEFAULT_LONGITUDE);
        float distanceInMeters = loc1.distanceTo(loc2);
        // A fix more than 15000 m from the default point is replaced by the default point.
        if(distanceInMeters > 15000) {
            latitude = DEFAULT_LATITUDE;
            longitude = DEFAULT_LONGITUDE;
        }

        double targetLatitude = geoLocation.getLatitude();
        double targetLongitude = geoLocation.getLongitude();
        double theta = longitude - targetLongitude;
        // Spherical law of cosines. The result is the cosine of the central angle between the two
        // points; rounding can take it just past 1 for the same point, so it is capped there.
        double dist = Math.sin(deg2rad(latitude)) * Math.sin(deg2rad(targetLatitude)) + Math.cos(deg2rad(latitude)) * Math.cos(deg2rad(targetLatitude)) * Math.cos(deg2rad(theta));
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // Degrees to nautical miles (60 per degree) to statute miles to kilometres. One degree
        // gives 69.09 miles, then 111.19 km after the 1.609344 factor.
        dist = dist * 60 * 1.1515 ;
        dist *= 1.609344;
        return dist;
    }
}
