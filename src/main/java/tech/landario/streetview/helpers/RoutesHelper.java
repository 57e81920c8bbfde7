/*
 * Decodes an encoded polyline into LatLng points by reading alternating latitude and longitude
 * deltas, each stored as a run of 5-bit chunks.
 */
package tech.landario.streetview.helpers;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RoutesHelper {

    /*
     * Decodes an encoded polyline string into a list of coordinates
     */
    public static List<LatLng> decodePolyLineOverview(String encodedString) {

        if (null == encodedString || encodedString.isEmpty()) {
            return new ArrayList<LatLng>();
        }

        if (encodedString.trim().length() <= 0) {
            return new ArrayList<LatLng>();
        }

        List<LatLng> coordinates = new ArrayList<LatLng>();

        // lat and lng are running totals in units of 1e-5 degrees, and each decoded value is added
        // to them.
        int len = encodedString.length(), index = 0, r = 0, i = 0, lat = 0, lng = 0, shift = 0;

        while (index < len) {

            r = 0;

            shift = 0;

            // each value is split into 5-bit chunks, a chunk below 32 is the last one
            do {

                // After subtracting 63, each character carries 5 data bits plus a continuation
                // bit; '_' then '@' gives i=32 then i=1, so r=32.
                i = encodedString.charAt(index++) - 63;

                r |= ((i & 31) << shift);

                shift += 5;

            } while (i >= 32);

            // A set low bit means negative: r=3 gives ~1 = -2, while r=32 gives +16, that is
            // 0.00016 degrees.
            lat += (((r & 1) != 0) ? ~(r >> 1) : (r >> 1));

            r = 0;

            shift = 0;

            do {

                i = encodedString.charAt(index++) - 63;

                r |= ((i & 31) << shift);

                shift += 5;

            } while (i >= 32);

            lng += (((r & 1) != 0) ? ~(r >> 1) : (r >> 1));

            final double currentLatitude = (lat) / 1E5;

            final double currentLongitude = (lng) / 1E5;

            coordinates.add(new LatLng(currentLatitude, currentLongitude));
        }

        return coordinates;
    }

}
