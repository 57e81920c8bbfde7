/*
 * Gson target for a text search answer: the status string and the list of results.
 */
package tech.landario.streetview.models;

import java.util.List;

/**
 * Answer of the place text search.
 */
public class PlacesResponseModel {
    private String status;
    private List<PlaceSingleModel> results;

    public String getStatus() {
        return status;
    }

    public List<PlaceSingleModel> getResults() {
        return results;
    }
}
