/*
 * Robolectric tests for shared helpers: polyline decoding, URL reading against a local HTTP
 * server, the favourites round trip through AppSettings, and the touch handling of CustomMapView.
 */
package tech.landario.streetview;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

import tech.landario.streetview.helpers.RoutesHelper;
import tech.landario.streetview.models.FavouriteRoute;
import tech.landario.streetview.models.FavouriteStreetView;
import tech.landario.streetview.utils.AppSettings;
import tech.landario.streetview.utils.DownloadUrl;
import tech.landario.streetview.widgets.CustomMapView;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void decodesPolylinesAndEmptyInput() {
        // This encoded string must decode to exactly these three points in this order; the list
        // comparison relies on LatLng equality.
        assertEquals(Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)),
                RoutesHelper.decodePolyLineOverview("_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
        // Null, empty and blank input each give an empty list rather than an exception.
        for (String s : new String[]{null, "", "   "})
            assertTrue(RoutesHelper.decodePolyLineOverview(s).isEmpty());
    }

    @Test
    public void readUrlJoinsLinesAndFailsToEmpty() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /ok has a handler; HttpServer answers any other path with 404.
        server.createContext("/ok", x -> {
            byte[] body = "a\nb\n".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Lines are joined with no separator, so "a\nb\n" becomes "ab".
            assertEquals("ab", new DownloadUrl().readUrl(base + "/ok"));
            // A 404 answer gives an empty string.
            assertEquals("", new DownloadUrl().readUrl(base + "/missing"));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the connection itself fails, and readUrl still returns an empty
        // string.
        assertEquals("", new DownloadUrl().readUrl(base + "/ok"));
    }

    @Test
    public void settingsKeepFavourites() {
        LatLng a = new LatLng(1.5, 2.5), b = new LatLng(-3.25, 4);
        AppSettings.setFavRoutes(Collections.singletonList(new FavouriteRoute("A", "B", a, b)));
        AppSettings.setFavStreetView(Collections.singletonList(new FavouriteStreetView("S", b)));
        FavouriteRoute r = AppSettings.getFavRoutes().get(0);
        FavouriteStreetView v = AppSettings.getFavStreetView().get(0);
        // The first stored item of each list must come back with equal titles and coordinates.
        assertEquals(Arrays.asList("A", "B", a, b, "S", b),
                Arrays.asList(r.getTitleFrom(), r.getTitleTo(), r.getFrom(), r.getDest(), v.getTitle(), v.getLocation()));
    }

    @Test
    public void mapViewHoldsParentWhileDragging() {
        // A one-element array lets the anonymous parent record the last value it was given; null
        // means it was never called.
        final Boolean[] disallow = {null};
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean d) {
                disallow[0] = d;
            }
        };
        CustomMapView map = new CustomMapView(RuntimeEnvironment.getApplication());
        parent.addView(map);
        // ACTION_DOWN must ask the parent not to intercept, so the parent cannot take the drag
        // from the map; ACTION_UP must release that hold.
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(true, disallow[0]);
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(false, disallow[0]);
    }
}
