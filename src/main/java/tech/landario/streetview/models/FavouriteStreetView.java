/*
 * Pairs a title with a LatLng for a saved street view spot; the title can be changed later, while
 * the location is fixed at construction.
 */
package tech.landario.streetview.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * A saved street view spot, stored by AppSettings as JSON.
 */
public class FavouriteStreetView {
    private String title;
    private LatLng location;

    public FavouriteStreetView(String title, LatLng location) {
        this.title = title;
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LatLng getLocation() {
        return location;
    }
}
