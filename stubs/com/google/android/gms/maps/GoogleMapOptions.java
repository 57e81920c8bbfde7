// Stand-in for the Google Maps SDK (a renderer that can't be had here): map options, none kept.
package com.google.android.gms.maps;

public class GoogleMapOptions {
}
