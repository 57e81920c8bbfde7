/*
 * Holds one saved route: editable titles for both ends, fixed endpoints, and a distance that is
 * set separately.
 */
package tech.landario.streetview.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * A saved route with the titles of both ends and its distance in metres.
 */
public class FavouriteRoute {
    private String titleFrom;
    private String titleTo;
    private LatLng from;
    private LatLng dest;
    /**
     * Not set by the constructor, so it stays 0 until setDistance is called.
     */
    private double distance;

    /**
     * Takes only the titles and endpoints; the endpoints have no setters, so they keep these
     * values for the object's life.
     */
    public FavouriteRoute(String titleFrom, String titleTo, LatLng from, LatLng dest) {
        this.titleFrom = titleFrom;
        this.titleTo = titleTo;
        this.from = from;
        this.dest = dest;
    }

    public String getTitleFrom() {
        return titleFrom;
    }

    public void setTitleFrom(String titleFrom) {
        this.titleFrom = titleFrom;
    }

    public String getTitleTo() {
        return titleTo;
    }

    public void setTitleTo(String titleTo) {
        this.titleTo = titleTo;
    }

    public LatLng getFrom() {
        return from;
    }

    public LatLng getDest() {
        return dest;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
