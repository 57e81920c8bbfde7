package tech.landario.streetview.models;

/**
 * A point as the Maps web service sends it: "lat" and "lng" in degrees.
 */
public class Location {
    private Double lat;
    private Double lng;

    public Location(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
