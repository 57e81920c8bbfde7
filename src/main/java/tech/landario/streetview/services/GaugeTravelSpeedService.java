/*
 * Bound service that streams high-accuracy fused location fixes and drives SpeedometerActivity's
 * gauge with the current speed in km/h. Binding builds the request and a GoogleApiClient and
 * starts connecting; once connected, updates are requested with this service as the listener. Each
 * fix dismisses the activity's waiting dialog, records start and end points and pushes the speed.
 * Unbinding removes updates, disconnects and clears the session state, so onBind must run before
 * any connection callback.
 */
package tech.landario.streetview.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import tech.landario.streetview.SpeedometerActivity;

@SuppressLint("Registered")
public class GaugeTravelSpeedService extends Service implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Preferred gap between updates, 2 s in milliseconds; FASTEST_INTERVAL lets updates arrive as
     * often as every 1 s.
     */
    private static final long INTERVAL = 1000 * 2;
    private static final long FASTEST_INTERVAL = 1000;
    public final IBinder mGaugeBinder = new LocalBinder();
    /**
     * Static, so it is shared by every instance; it is zeroed both when updates stop and on
     * unbind.
     */
    static double Gaugedistance;
    GoogleApiClient mGaugeGoogleApiClient;
    LocationRequest mGaugeLocationRequest;
    Location mGaugeCurrentLocation;
    double Gaugespeed;
    /**
     * First fix of the current binding, kept until onUnbind clears it, while lGaugeEnd follows
     * each new fix.
     */
    Location lGaugeStart;
    Location lGaugeEnd;

    public GaugeTravelSpeedService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The request has to exist before connect, because onConnected passes it to the fused
        // provider.
        createLocationRequest();
        mGaugeGoogleApiClient =
                new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
        mGaugeGoogleApiClient.connect();
        return mGaugeBinder;
    }

    @SuppressLint("RestrictedApi")
    protected void createLocationRequest() {
        mGaugeLocationRequest = new LocationRequest();
        mGaugeLocationRequest.setInterval(INTERVAL);
        mGaugeLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mGaugeLocationRequest.setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConnected(Bundle bundle) {

        try {

            // A SecurityException, thrown when location permission is missing, is caught and
            // dropped, which leaves the service connected but without updates.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGaugeGoogleApiClient, mGaugeLocationRequest, this);
        } catch (SecurityException unlikely) {
        }
    }

    protected void stopLocationUpdates() {
        // Updates can only have been requested once the client connected.
        if (mGaugeGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGaugeGoogleApiClient, this);
        }
        Gaugedistance = 0;

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Runs on every fix, so SpeedometerActivity.gaugelocate must be non-null by then or this
        // throws NullPointerException.
        SpeedometerActivity.gaugelocate.dismiss();
        mGaugeCurrentLocation = location;
        if (lGaugeStart == null) {
            lGaugeStart = mGaugeCurrentLocation;
            lGaugeEnd = mGaugeCurrentLocation;

        } else
            lGaugeEnd = mGaugeCurrentLocation;

        // m/s to km/h
        Gaugespeed = ((location.getSpeed() * 18) / 5);

        // Gaugespeed is speed times 18/5, which is times 3.6: 10 m/s becomes 36 km/h.
        updateUI();
    }

    //The live speed is set on the gauge
    private void updateUI() {

        // The gauge is driven only while gaugep is 0. A speed of 0 is shown too, so the needle
        // drops back when the device stops.
        if (SpeedometerActivity.gaugep == 0) {
            if (Gaugespeed >= 0.0) {
                SpeedometerActivity.pointerSpeedometer.speedTo((float) Gaugespeed);
            }
        }

    }


    /**
     * Lets a client in the same process reach this service instance directly through the IBinder
     * returned from onBind.
     */
    public class LocalBinder extends Binder {
        public GaugeTravelSpeedService getService() {
            return GaugeTravelSpeedService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Updates are removed before disconnect; a client still connecting is stopped too. Start
        // and end are then cleared so the next bind begins fresh.
        stopLocationUpdates();
        if (mGaugeGoogleApiClient.isConnected() || mGaugeGoogleApiClient.isConnecting()) {
            mGaugeGoogleApiClient.disconnect();
        }
        lGaugeStart = null;
        lGaugeEnd = null;
        Gaugedistance = 0;
        // The base implementation returns false, so onRebind is not requested for later binds.
        return super.onUnbind(intent);
    }
}
