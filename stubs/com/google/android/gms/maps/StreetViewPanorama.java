// Stand-in for the Google Maps SDK (a renderer that can't be had here): a panorama that shows
// nothing but keeps the position given to it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private LatLng position;
    private OnStreetViewPanoramaChangeListener listener;

    public void setPosition(LatLng position) {
        this.position = position;
        if (listener != null) listener.onStreetViewPanoramaChange(getLocation());
    }

    public StreetViewPanoramaLocation getLocation() {
        return position == null ? null : new StreetViewPanoramaLocation(new StreetViewPanoramaLink[0], position);
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        this.listener = listener;
    }
}
