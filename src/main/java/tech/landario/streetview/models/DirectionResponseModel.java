/*
 * Gson target for a directions answer: the status string and its routes, each carrying an overview
 * polyline.
 */
package tech.landario.streetview.models;

import java.util.List;

/**
 * Answer of the directions request.
 */
public class DirectionResponseModel {
    private String status;
    private List<RouteModel> routes;

    public String getStatus() {
        return status;
    }

    public List<RouteModel> getRoutes() {
        return routes;
    }
}
