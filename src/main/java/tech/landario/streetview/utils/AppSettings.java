/*
 * Stores two favourites lists, routes and Street View places, as Gson JSON strings in the private
 * SharedPreferences file StreetExplorer. Each setter replaces the whole stored list. Each getter
 * parses the list back and gives an empty list when nothing was saved.
 */
package tech.landario.streetview.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tech.landario.streetview.StreetExplorer;
import tech.landario.streetview.models.FavouriteRoute;
import tech.landario.streetview.models.FavouriteStreetView;

public class AppSettings {

    private static final String FAV_STREET_VIEW = "FAV_STREET_VIEW";
    private static final String FAV_ROUTES = "FAV_ROUTES";

    /**
     * Resolved once when the class loads, so StreetExplorer.getContext() must already return a
     * context at that point.
     */
    private static SharedPreferences preferences = StreetExplorer.getContext().getSharedPreferences("StreetExplorer", Context.MODE_PRIVATE);

    public static void setFavRoutes(List<FavouriteRoute> data){
        // apply updates memory at once and writes to disk in the background.
        String json = new Gson().toJson(data);
        preferences.edit().putString(FAV_ROUTES, json).apply();
    }

    public static List<FavouriteRoute> getFavRoutes() {
        String json = preferences.getString(FAV_ROUTES, null);

        if (json == null){
            return new ArrayList<>();
        }

        // The TypeToken keeps the element type so Gson builds FavouriteRoute objects. Storing null
        // saves the text null, which reads back as a null list.
        Type type = new TypeToken<List<FavouriteRoute>>() {}.getType();
        return  new Gson().fromJson(json, type);
    }

    public static void setFavStreetView(List<FavouriteStreetView> data){
        String json = new Gson().toJson(data);
        preferences.edit().putString(FAV_STREET_VIEW, json).apply();
    }

    public static List<FavouriteStreetView> getFavStreetView() {
        String json = preferences.getString(FAV_STREET_VIEW, null);

        if (json == null){
            return new ArrayList<>();
        }

        Type type = new TypeToken<List<FavouriteStreetView>>() {}.getType();
        return  new Gson().fromJson(json, type);
    }
}
