/*
 * Shared keys and defaults: intent extra names whose values equal their names, fallback map
 * coordinates, a request code, a privacy policy constant and a list of category labels.
 */
package tech.landario.streetview.utils;

public final class Constants {
    public static final String STREET_VIEW_LOC = "STREET_VIEW_LOC";
    public static final String STREET_VIEW_TITLE = "STREET_VIEW_TITLE";
    public static final String ROUTE_FROM = "ROUTE_FROM";
    public static final String ROUTE_TO = "ROUTE_TO";

    public static final String ROUTE_FROM_NAME = "ROUTE_FROM_NAME";
    public static final String ROUTE_TO_NAME = "ROUTE_TO_NAME";

    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";

    /**
     * Fallback coordinates in degrees. Unlike the keys, these are not final, so any code can
     * reassign them.
     */
    public static double defaultLatitude = 37.621313;
    public static double defaultLongitude = -122.378955;

    public static final String HIDE_BTN = "HIDE_BTN";

    /**
     * Code passed with the place autocomplete request; the returning result is matched against
     * this value.
     */
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 123;

    public static final String PRIVACY_POLICY_URL = "https://privacy.example/streetview-policy";


    /**
     * Public and non-final, so callers can replace the array or change its entries; the labels
     * keep the order written here.
     */
    public static String[] CATEGORIES = {"Food", "Groceries", "Shopping Stores", "Bus Stations", "Workshops", "Airport", "Fuel"
            , "Petrol Pump", "Diesel", "Entertainments", "Parks", "Amusements", "Computer Shop", "Mobile Shop", "Police Station",
            "Railway Station", "Hotels", "Resturaunts", "Cars", "Bikes", "Hospitals", "Ground", "Banks", "ATM",
            "Schools", "Colleges", "Universities", "Cricket", "Football", "Hockey", "Basket", "Parlour", "Cinema",
            "Showroom", "Sea", "Medical Store", "Pharmacy", "Mechanic", "Electrician", "Court", "Refreshment Center",
            "Bars", "Clubs", "Message Centers", "Discos", "Chinese", "Japenese", "Sushi", "Mcdonalds", "KFC", "Burger",
            "Pizza", "Italian", "Clothing Stores", "Shoe Stores", "Firms", "Form Houses", "Mosque", "Church", "Resorts",
            "Gift Shops", "Gift Points", "Book Store", "Books Shop", "Racing", "Bowling"};

}
