// Stand-in for the Google Maps SDK (a renderer that can't be had here): panorama ready callback.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
