package tech.landario.streetview.models;

import com.google.gson.annotations.SerializedName;

/**
 * One route of a directions answer; only its overview line is read.
 */
public class RouteModel {
    @SerializedName("overview_polyline")
    private Polyline overviewPolyline;

    public Polyline getOverviewPolyline() {
        return overviewPolyline;
    }
}
