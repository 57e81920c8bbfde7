package tech.landario.streetview.models;

/**
 * An encoded polyline; RoutesHelper.decodePolyLineOverview turns points into coordinates.
 */
public class Polyline {
    private String points;

    public String getPoints() {
        return points;
    }
}
