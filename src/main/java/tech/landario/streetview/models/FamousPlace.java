package tech.landario.streetview.models;

/**
 * A famous place of res/raw/famous_places.json; drawable is a drawable resource name.
 */
public class FamousPlace {
    private String placeName;
    private String drawable;
    private double lat;
    private double lng;

    public String getPlaceName() {
        return placeName;
    }

    public String getDrawable() {
        return drawable;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
