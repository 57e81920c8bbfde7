/*
 * Gson target for a place's geometry, of which only the location is read.
 */
package tech.landario.streetview.models;

public class Geometry {
    private Location location;

    public Location getLocation() {
        return location;
    }
}
