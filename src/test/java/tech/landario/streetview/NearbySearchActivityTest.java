/*
 * Drives the nearby-search screen under Robolectric, reached the way a user reaches it: from the
 * home tile, with location permission granted and the Maps web server running. Each test types a
 * category, taps Go and checks the result. The result may be a list of places whose rows open a
 * route, a toast for an empty category or for no results, or a picked place that moves the marker.
 * The go helper runs every search, idling the main looper and waiting for the list's adapter
 * before laying the list out, because rows exist as children only after layout.
 */
package tech.landario.streetview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tech.landario.streetview.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class NearbySearchActivityTest {
    /**
     * The screen under test, built fresh by setUp before each test.
     */
    NearbySearchActivity a;

    @Before
    public void setUp() {
        // The server and the permission come first, since the activity can search and ask for
        // fixes as soon as it starts.
        TestSupport.startMapsServer();
        TestSupport.grantLocation();
        Activity home = TestSupport.start(HomeActivity.class, null);
        home.findViewById(R.id.llNearby).performClick();
        // Starting from the intent the home tile fired tests the screen with whatever extras the
        // home screen puts in, not with a hand-built intent.
        a = TestSupport.start(NearbySearchActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Types the category, taps Go and, with expectList, waits for the list and lays it out. */
    RecyclerView go(String category, boolean expectList) throws Exception {
        ((TextView) a.findViewById(R.id.autoTextView)).setText(category);
        a.findViewById(R.id.tvGo).performClick();
        TestSupport.idle();
        RecyclerView rv = a.findViewById(R.id.rvPlaces);
        if (expectList) {
            // The adapter is set only when the search answer arrives, so this polls; with
            // expectList false there may be no list at all, as for an empty category or zero
            // results.
            TestSupport.idleUntil(() -> rv.getAdapter() != null);
            // Nothing lays the list out on its own here; an exact 1000 by 2000 size makes the
            // RecyclerView create child views, so getChildAt can reach rows.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 2000);
        }
        return rv;
    }

    /**
     * Reads the text of view id inside the i-th laid-out child, so it only works after go has laid
     * the list out.
     */
    String row(RecyclerView rv, int i, int id) {
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void goListsPlacesAroundCentreAndRowOpensRoute() throws Exception {
        AutoCompleteTextView cat = a.findViewById(R.id.autoTextView);
        // The category box offers exactly the constant list, checked by its count and by one
        // sample at index 5.
        assertEquals(Constants.CATEGORIES.length, cat.getAdapter().getCount());
        assertEquals(Constants.CATEGORIES[5], cat.getAdapter().getItem(5));
        // the map's stop hands back the default point only to within a fraction of a pixel
        TestSupport.mapOf((MapView) a.findViewById(R.id.mapView)).moveCamera(CameraUpdateFactory.newLatLng(
                new LatLng(Constants.defaultLatitude + 1e-7, Constants.defaultLongitude - 1e-7)));
        TestSupport.idle();
        TestSupport.sendFix(37.7749, -122.4194, 0); // centre still default: moves to the fix
        // Advancing the looper clock three seconds between the fixes lets the second arrive as a
        // separate update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.sendFix(0, -150, 0); // centre no longer default: current location only
        RecyclerView rv = go("Food", true);
        // Showing results hides the map container; the first back press restores it.
        assertEquals(View.GONE, a.findViewById(R.id.rlMap).getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Market Street Diner", row(rv, 0, R.id.tvTitle));
        assertEquals("1400 Market St, San Francisco, CA 94102", row(rv, 0, R.id.tvDescription));
        assertEquals("4.4", row(rv, 0, R.id.tvRating));
        assertEquals("Downtown Grocers", row(rv, 1, R.id.tvTitle));
        Object glide = rv.getChildAt(0).findViewById(R.id.ivPlace).getTag();
        // The image view's tag holds the image request, whose private model field is the icon
        // address; only the suffix is checked because the host comes from the server setting.
        assertTrue(ReflectionHelpers.getField(glide, "model").toString().endsWith("/icons/food.png"));
        ImageView icon = rv.getChildAt(0).findViewById(R.id.ivPlace);
        rv.getChildAt(0).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        // The route runs to the tapped place and from the latest fix, not from the map centre.
        assertEquals(new LatLng(37.7758, -122.418), route.getParcelableExtra(Constants.ROUTE_TO));
        assertEquals(new LatLng(0, -150), route.getParcelableExtra(Constants.ROUTE_FROM));
        assertEquals("Market Street Diner", route.getStringExtra(Constants.ROUTE_TO_NAME));
        // Waiting for the bitmap lets the icon load finish before the activity is backed out of.
        TestSupport.idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable); // the icon loads
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlMap).getVisibility());
        // The first back press only returns from the list to the map; the second finishes the
        // screen.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyCategoryPickedPlaceZeroResultsAndCameraStop() throws Exception {
        // A separate instance, built without setUp's flow, whose current-location button is tapped
        // before its map callback has run.
        ActivityController<NearbySearchActivity> early = Robolectric.buildActivity(NearbySearchActivity.class).create().start().resume();
        early.get().findViewById(R.id.ivCurrentLocation).performClick(); // before its map is ready
        LocationManager lm = a.getSystemService(LocationManager.class);
        int updates = shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        early.pause().stop().destroy();
        // Counting GPS listeners before and after destroying it shows that destroy removes exactly
        // the one listener it registered and leaves the one held by a.
        assertEquals(updates - 1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        go("", false);
        assertEquals("Category should not be empty!", ShadowToast.getTextOfLatestToast());
        // An empty category only toasts; no progress dialog is opened.
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.etLocation).performClick();
        // The result data mirrors what the place picker returns: name, address, latitude and
        // longitude extras.
        Intent pick = new Intent().putExtra("name", "Sea").putExtra("address", "Pacific")
                .putExtra("latitude", 0.0).putExtra("longitude", -150.0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, pick);
        TestSupport.idle();
        assertEquals("Pacific", ((TextView) a.findViewById(R.id.etLocation)).getText().toString());
        // marker is a private field, read by reflection.
        assertEquals(new LatLng(0, -150), ((Marker) ReflectionHelpers.getField(a, "marker")).getPosition());
        // Searching for atm around the picked point gets no results: a toast, a dismissed dialog
        // and a map that stays visible.
        go("atm", false);
        TestSupport.idleUntil(() -> "No Result found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlMap).getVisibility());
        // the user pans back to the default point; the camera's stop moves the centre there
        TestSupport.mapOf((MapView) a.findViewById(R.id.mapView)).moveCamera(
                CameraUpdateFactory.newLatLng(new LatLng(Constants.defaultLatitude, Constants.defaultLongitude)));
        TestSupport.idle();
        // After the camera stop moves the centre to the default point, the same search returns one
        // ATM.
        RecyclerView rv = go("atm", true);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Terminal Bank ATM", row(rv, 0, R.id.tvTitle));
    }
}
