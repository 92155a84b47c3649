/*
 * Latitude and longitude pair with no setters, built by UtilManager.getGeoInfo from an IP look-up.
 */
package pro.rennotec.onevpnandroid.object;

public class Coordinate {

    private double lat;
    private double lng;

    public Coordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
