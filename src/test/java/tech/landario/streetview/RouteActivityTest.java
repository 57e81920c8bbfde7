/*
 * Exercises the route screen in three ways: the two ends chosen through the place picker, ends
 * preset by another screen, or a saved favourite reopened. Each ends in a polyline drawn from the
 * directions answer of the local Maps web server. It also covers the navigation button, which
 * targets the maps app and falls back to a browser link. The refusals when an end is missing, the
 * checks of the favourite dialog, and how GPS fixes fill the start only while it is unset are
 * tested as well. Helpers read private fields, namely the two markers and the map's polylines, by
 * reflection.
 */
package tech.landario.streetview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.*;
import android.content.*;
import android.location.*;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.android.gms.maps.model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import tech.landario.streetview.models.FavouriteRoute;
import tech.landario.streetview.utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {
    /**
     * The two ends of the route the server answers with; assertRoute expects a line from A to B,
     * and preset always starts from A.
     */
    static final LatLng A = new LatLng(37.621313, -122.378955), B = new LatLng(37.7749, -122.4194);

    /**
     * The server starts before every activity, since the screen may request directions as soon as
     * it is created.
     */
    static RouteActivity open(Intent i) {
        TestSupport.startMapsServer();
        return TestSupport.start(RouteActivity.class, i);
    }

    static RouteActivity preset(LatLng to) { // as NearbySearchActivity builds it
        return open(new Intent().putExtra("ROUTE_TO", to).putExtra("ROUTE_FROM", A)
                .putExtra("ROUTE_FROM_NAME", "Your Location").putExtra("ROUTE_TO_NAME", "P"));
    }

    /**
     * Clicking the field starts the picker, which is answered with RESULT_OK and an address of "at
     * <latitude>", so the text checks can tell the two fields apart.
     */
    static void pick(Activity a, int field, LatLng p) {
        a.findViewById(field).performClick();
        TestSupport.idle();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("address", "at " + p.latitude).putExtra("latitude", p.latitude).putExtra("longitude", p.longitude));
        TestSupport.idle();
    }

    /**
     * The map object's private polylines field, one PolylineOptions per line the activity added.
     */
    static List<PolylineOptions> lines(Activity a) {
        return getField(TestSupport.mapOf(a.findViewById(R.id.mapView)), "polylines");
    }

    /**
     * Waits for the first line, then expects exactly two points, A then B, each within 1e-5
     * degrees, so small rounding in the server's coordinates still passes.
     */
    static void assertRoute(Activity a) throws Exception {
        TestSupport.idleUntil(() -> !lines(a).isEmpty());
        List<LatLng> p = lines(a).get(0).getPoints();
        assertEquals(2, p.size());
        LatLng[] e = {A, B};
        for (int i = 0; i < 2; i++) {
            assertEquals(e[i].latitude, p.get(i).latitude, 1e-5);
            assertEquals(e[i].longitude, p.get(i).longitude, 1e-5);
        }
    }

    static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    static LatLng marker(Activity a, String name) {
        return ((Marker) getField(a, name)).getPosition();
    }

    @Test
    public void pickedEndsDrawRoute() throws Exception {
        RouteActivity a = open(new Intent());
        a.findViewById(R.id.etFrom).performClick();
        // Null result data, as when the picker closes without a place, must be ignored without a
        // crash before the real picks.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null); // no place
        pick(a, R.id.etFrom, A);
        pick(a, R.id.etDestination, B);
        assertEquals("at " + A.latitude, text(a, R.id.etFrom));
        assertEquals("at " + B.latitude, text(a, R.id.etDestination));
        // Each marker sits on its picked point.
        assertEquals(A, marker(a, "fromMarker"));
        assertEquals(B, marker(a, "destMarker"));
        assertRoute(a);
    }

    @Test
    public void presetRouteDrawnAndNavigation() throws Exception {
        RouteActivity a = preset(B);
        assertEquals("Your Location", text(a, R.id.etFrom));
        assertRoute(a);
        a.findViewById(R.id.ivNavigation).performClick();
        Intent nav = shadowOf(a).getNextStartedActivity();
        // The first tap targets the maps app package with a navigation URI that names only the
        // destination.
        assertEquals("google.navigation:q=" + B.latitude + "," + B.longitude, nav.getDataString());
        assertEquals("com.google.android.apps.maps", nav.getPackage());

        // With checkActivities on, an intent that no activity resolves cannot start, so the
        // maps-app intent fails; the browser activity registered for http VIEW lets the fallback
        // resolve.
        shadowOf(a.getApplication()).checkActivities(true); // no maps app: only a browser
        ComponentName web = new ComponentName("b", "b.W");
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("http");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(web);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(web, f);
        a.findViewById(R.id.ivNavigation).performClick();
        // The fallback link carries both ends, start then destination.
        assertEquals("http://maps.google.com/maps?saddr=" + A.latitude + "," + A.longitude + "&daddr="
                + B.latitude + "," + B.longitude, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void zeroResultsToastsAndDrawsNothing() throws Exception {
        // A destination the server has no route for.
        RouteActivity a = preset(new LatLng(-33.8688, 151.2093));
        TestSupport.idleUntil(() -> "No Result found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lines(a).isEmpty());
    }

    @Test
    public void missingEndRefusesNavigationAndFavourite() {
        RouteActivity a = open(new Intent());
        pick(a, R.id.etDestination, B);
        // Clears the activities started by picking, so the null check below sees only the two
        // clicks.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.ivNavigation).performClick();
        a.findViewById(R.id.ivFav).performClick();
        TestSupport.idle();
        // Two toasts in all, one for each refused click.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Locations can't be empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The favourite dialog never opens while an end is missing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void favouriteTitledSavedReopened() throws Exception {
        // Starts from an empty saved list, so a count of 1 means this save.
        AppSettings.setFavRoutes(new ArrayList<>());
        preset(B).findViewById(R.id.ivFav).performClick();
        TestSupport.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Done checks the start title first, then the end title, toasting and keeping the dialog
        // open until both are filled in.
        d.findViewById(R.id.doneBtn).performClick();
        assertEquals("Start Location is empty!", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.etStartLocation)).setText("Home");
        d.findViewById(R.id.doneBtn).performClick();
        assertEquals("End Location is empty!", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.etEndLocation)).setText("Work");
        d.findViewById(R.id.doneBtn).performClick();
        TestSupport.idle();
        assertFalse(d.isShowing());
        assertEquals(1, AppSettings.getFavRoutes().size());

        // The saved route is opened from the favourites list by tapping its first row, and that
        // intent reopens the route screen.
        Activity list = TestSupport.start(FavouriteRoutesAcitivty.class, new Intent());
        ((RecyclerView) list.findViewById(R.id.rvItems)).findViewHolderForAdapterPosition(0).itemView.performClick();
        RouteActivity a = open(shadowOf(list).getNextStartedActivity());
        // The saved titles, not addresses, fill the two fields.
        assertEquals("Home", text(a, R.id.etFrom));
        assertEquals("Work", text(a, R.id.etDestination));
        assertRoute(a);
    }

    @Test
    public void fixIsStartWhileNoneSet() {
        TestSupport.grantLocation();
        // Built by hand rather than with start, so a fix can arrive before visible makes the map
        // ready.
        ActivityController<RouteActivity> c = Robolectric.buildActivity(RouteActivity.class, new Intent()).create().start().resume();
        RouteActivity a = c.get();
        LocationManager lm = a.getSystemService(LocationManager.class);
        List<LocationListener> updates = shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER);
        // Resuming registers exactly one GPS listener.
        assertEquals(1, updates.size());
        Location early = new Location(LocationManager.GPS_PROVIDER);
        early.setLatitude(B.latitude);
        early.setLongitude(B.longitude);
        updates.get(0).onLocationChanged(early); // before the map is ready: only where it opens
        c.visible();
        TestSupport.idle();
        // The early fix only sets where the map opens, at zoom 12; the start field stays empty.
        assertEquals(new CameraPosition(B, 12), TestSupport.mapOf(a.findViewById(R.id.mapView)).getCameraPosition());
        assertEquals("", text(a, R.id.etFrom));
        TestSupport.sendFix(B.latitude, B.longitude, 0);
        // Once the map is ready, a fix fills the start with this text and places the start marker
        // there.
        assertEquals("Current Location...", text(a, R.id.etFrom));
        assertEquals(B, marker(a, "fromMarker"));
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the 2 s update interval
        TestSupport.sendFix(A.latitude, A.longitude, 0);
        // A later fix changes neither the start marker nor the camera, left at B and zoom 15 by
        // the previous fix.
        assertEquals(B, marker(a, "fromMarker"));
        assertEquals(new CameraPosition(B, 15), TestSupport.mapOf(a.findViewById(R.id.mapView)).getCameraPosition());
        c.pause().stop().destroy();
        // Destroying the screen removes its GPS listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
