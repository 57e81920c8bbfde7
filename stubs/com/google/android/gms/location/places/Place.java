// Stand-in for the Google Places API: a picked place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface Place {
    LatLng getLatLng();

    LatLngBounds getViewport();

    CharSequence getName();

    CharSequence getAddress();
}
