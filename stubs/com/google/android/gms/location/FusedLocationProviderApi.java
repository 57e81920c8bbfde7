// Stand-in for Google Play services location: fused updates, handed on to Android's GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Each listener maps to one forwarder on LocationManager's GPS provider, using only the request
 * interval; unlike removal, requesting does not check that the client is connected.
 */
public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        android.location.LocationListener forwarder = listeners.get(listener);
        if (forwarder == null) forwarder = listener::onLocationChanged;
        locationManager(client).requestLocationUpdates(
                LocationManager.GPS_PROVIDER, request.interval, 0f, forwarder, Looper.getMainLooper());
        listeners.put(listener, forwarder);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        android.location.LocationListener forwarder = listeners.remove(listener);
        if (forwarder != null) locationManager(client).removeUpdates(forwarder);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
