// Stand-in for the Google Maps SDK (a renderer that can't be had here): a link to a neighbour.
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLink {
}
