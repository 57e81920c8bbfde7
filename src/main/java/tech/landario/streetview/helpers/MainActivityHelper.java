package tech.landario.streetview.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import tech.landario.streetview.interfaces.Callback;
import tech.landario.streetview.utils.Constants;

/**
 * Location permission and updates, the place search, and the store intents of the screens.
 */
public class MainActivityHelper {

    private static final String STORE_URL = "https://play.google.com/store/apps/";

    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer comes to onRequestPermissionsResult with request code 1.
     */
    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    /**
     * Each GPS fix that Android delivers is handed to the callback on the main thread until the
     * returned listener is given to removeLocationUpdates.
     */
    @SuppressLint("MissingPermission")
    public static LocationListener requestLocationUpdates(Activity activity, final Callback<Location> callback) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.call(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, listener);
        return listener;
    }

    /**
     * Accepts null, for a screen whose updates never started.
     */
    public static void removeLocationUpdates(Activity activity, LocationListener listener) {
        if (listener != null) {
            ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        }
    }

    /**
     * The picked place comes to onActivityResult with Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE.
     */
    public static void openSearchIntent(Activity activity) {
        Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(activity);
        activity.startActivityForResult(intent, Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }

    public static void invokeRateUsIntent(Activity activity) {
        openStore(activity, "details?id=" + activity.getPackageName());
    }

    public static void invokeShareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, STORE_URL + "details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void invokeMoreAppsIntent(Activity activity) {
        openStore(activity, "developer?id=Landario");
    }

    /**
     * Opens the store app, or the store's web page when no store app is installed.
     */
    private static void openStore(Activity activity, String path) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + path)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + path)));
        }
    }
}
