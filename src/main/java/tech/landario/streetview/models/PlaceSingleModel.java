/*
 * Gson target for one text search result: name, address, rating, icon address and a geometry that
 * holds the coordinates.
 */
package tech.landario.streetview.models;

import com.google.gson.annotations.SerializedName;

/**
 * One place of a text search answer.
 */
public class PlaceSingleModel {
    private String name;
    /**
     * Maps the JSON key formatted_address to this camelCase field.
     */
    @SerializedName("formatted_address")
    private String formattedAddress;
    /**
     * Boxed, so it stays null when the answer carries no rating.
     */
    private Double rating;
    private String icon;
    private Geometry geometry;

    public String getName() {
        return name;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public Double getRating() {
        return rating;
    }

    public String getIcon() {
        return icon;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
