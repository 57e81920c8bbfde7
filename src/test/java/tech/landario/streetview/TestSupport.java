package tech.landario.streetview;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Callable;

import mapsws.MapsWebService;

/** Shared test steps: the Maps stand-in server, the main looper, permissions and location fixes. */
public final class TestSupport {
    private static boolean serverStarted;

    /** Starts the stand-in server once, on the port of the streetview.api.url setting. */
    public static void startMapsServer() {
        if (serverStarted) return;
        try {
            MapsWebService.start(URI.create(System.getProperty("streetview.api.url")).getPort());
        } catch (IOException alreadyRunning) {
            // another sandbox of this JVM started it
        }
        serverStarted = true;
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as answers of the server come in. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Lets Android's LocationManager deliver a GPS fix. */
    public static void sendFix(double lat, double lng, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /** The GoogleMap that a MapView hands to its activity. */
    public static GoogleMap mapOf(MapView mapView) {
        final GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        return map[0];
    }
}
