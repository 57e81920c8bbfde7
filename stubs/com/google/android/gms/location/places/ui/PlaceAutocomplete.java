// Stand-in for the Google Places API: the place search screen's intent and its result extras.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * getPlace rebuilds a place from plain intent extras and gives null without a latitude extra; the
 * viewport spans 0.005 degrees on each side of the point, so latitude 10 spans 9.995 to 10.005.
 */
public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    private static final double VIEWPORT_HALF_SIZE = 0.005;

    public static class IntentBuilder {
        public IntentBuilder(int mode) {
        }

        public Intent build(Activity activity) {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("latitude")) return null;
        final CharSequence name = intent.getCharSequenceExtra("name");
        final CharSequence address = intent.getCharSequenceExtra("address");
        final LatLng point = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        final LatLngBounds viewport = new LatLngBounds(
                new LatLng(point.latitude - VIEWPORT_HALF_SIZE, point.longitude - VIEWPORT_HALF_SIZE),
                new LatLng(point.latitude + VIEWPORT_HALF_SIZE, point.longitude + VIEWPORT_HALF_SIZE));
        return new Place() {
            public LatLng getLatLng() { return point; }
            public LatLngBounds getViewport() { return viewport; }
            public CharSequence getName() { return name; }
            public CharSequence getAddress() { return address; }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent == null ? null : intent.getStringExtra("status_message"));
    }
}
