package tech.landario.streetview.models;

import com.google.gson.annotations.SerializedName;

/**
 * Street View metadata: a pano id and the panorama's own location when coverage exists.
 */
public class ResponseModel {
    private String status;
    @SerializedName("pano_id")
    private String panoId;
    private Location location;

    public String getStatus() {
        return status;
    }

    public String getPanoId() {
        return panoId;
    }

    public Location getLocation() {
        return location;
    }
}
