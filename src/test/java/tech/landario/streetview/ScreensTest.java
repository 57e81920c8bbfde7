/*
 * Covers the simpler screens reached from home tiles: famous-place lists per category, saved
 * street views and saved routes with tap and long-press delete, and the compass. Each screen is
 * opened with the intent its home tile fires, so the tile wiring is tested too. The list helpers
 * lay the RecyclerView out at a fixed size so rows exist as children, then tap or long-press a row
 * and read the next started activity or the alert dialog.
 */
package tech.landario.streetview;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.*;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import tech.landario.streetview.models.*;
import tech.landario.streetview.utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Clicks the home tile and returns the intent it starts. */
    private static Intent tile(int id) {
        // A new HomeActivity on each call, so the intent read back is the one this click started.
        HomeActivity home = TestSupport.start(HomeActivity.class, new Intent());
        home.findViewById(id).performClick();
        TestSupport.idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Lays the list out at an exact size on each call, then idles so posted work runs.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rvItems);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        TestSupport.idle();
        return rv;
    }

    /**
     * Returns null if the tap started nothing.
     */
    private static Intent tap(Activity a, int row) {
        list(a).getChildAt(row).performClick();
        TestSupport.idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Holds a finger on the row past the long-press timeout; the release must not also tap it. */
    private static void longPress(Activity a, int row, int button) {
        View v = list(a).getChildAt(row);
        // The one-second idle between down and up lets the long-press callback fire while the
        // finger is held.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The button is a DialogInterface constant: positive deletes, neutral leaves the list
        // alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TestSupport.idle();
    }

    /**
     * A missing extra reads as 0, so a wrong key fails unless the expected value is 0.
     */
    private static void assertStreetView(Intent i, double lat, double lng) {
        assertEquals(StreetViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(lat, i.getDoubleExtra("LATITUDE", 0), 1e-9);
        assertEquals(lng, i.getDoubleExtra("LONGITUDE", 0), 1e-9);
    }

    @Test
    public void famousPlacesListEachCategoryAndOpenStreetView() {
        Set<String> firstNames = new HashSet<>();
        FamousPlacesActivity a = null;
        // All four category tiles open the same activity, each with its own extras.
        for (int id : new int[]{R.id.llTerrain, R.id.llAmerican, R.id.llAustralia, R.id.llSatelite}) {
            a = TestSupport.start(FamousPlacesActivity.class, tile(id));
            RecyclerView rv = list(a);
            // Three rows laid out in the 2000-pixel area.
            assertEquals(3, rv.getChildCount());
            firstNames.add(((TextView) rv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
            assertNotNull(((ImageView) rv.getChildAt(0).findViewById(R.id.ivFamousPlace)).getDrawable());
        }
        // Four distinct first names show that each tile leads to a different list.
        assertEquals(4, firstNames.size());
        // a is the last category opened; its second row is tapped.
        assertStreetView(tap(a, 1), 52.516275, 13.377704); // Famous: Brandenburg Gate
    }

    @Test
    public void favouriteStreetViewsOpenAndDeleteOnlyOnYes() {
        AppSettings.setFavStreetView(new ArrayList<>(Arrays.asList(
                new FavouriteStreetView("Home", new LatLng(1, 2)), new FavouriteStreetView("Work", new LatLng(3, 4)))));
        Activity a = TestSupport.start(FavouriteStreetViewActivity.class, tile(R.id.llFavStreetView));
        // Each row view is itself the TextView.
        assertEquals("Work", ((TextView) list(a).getChildAt(1)).getText().toString());
        assertStreetView(tap(a, 1), 3, 4);
        // Neutral keeps both entries; positive then removes row 0 and the list redraws with one
        // row.
        longPress(a, 0, BUTTON_NEUTRAL);
        assertEquals(2, AppSettings.getFavStreetView().size());
        longPress(a, 0, BUTTON_POSITIVE);
        List<FavouriteStreetView> left = AppSettings.getFavStreetView();
        assertEquals(1, left.size());
        assertEquals("Work", left.get(0).getTitle());
        assertEquals(1, list(a).getChildCount());
    }

    @Test
    public void favouriteRoutesReopenAndDeleteOnlyOnYes() {
        AppSettings.setFavRoutes(new ArrayList<>(Arrays.asList(
                new FavouriteRoute("A", "B", new LatLng(1, 2), new LatLng(3, 4)),
                new FavouriteRoute("C", "D", new LatLng(5, 6), new LatLng(7, 8)))));
        Activity a = TestSupport.start(FavouriteRoutesAcitivty.class, tile(R.id.llFavouriteRoute));
        assertEquals("D", ((TextView) list(a).getChildAt(1).findViewById(R.id.tvTo)).getText().toString());
        Intent i = tap(a, 1);
        assertEquals(RouteActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(new LatLng(5, 6), i.getParcelableExtra("ROUTE_FROM"));
        assertEquals(new LatLng(7, 8), i.getParcelableExtra("ROUTE_TO"));
        assertEquals("C", i.getStringExtra("ROUTE_FROM_NAME"));
        assertEquals("D", i.getStringExtra("ROUTE_TO_NAME"));
        // The same delete path for routes, on the second row, leaving the first route.
        longPress(a, 1, BUTTON_NEUTRAL);
        assertEquals(2, AppSettings.getFavRoutes().size());
        longPress(a, 1, BUTTON_POSITIVE);
        List<FavouriteRoute> left = AppSettings.getFavRoutes();
        assertEquals(1, left.size());
        assertEquals("A", left.get(0).getTitleFrom());
    }

    @Test
    public void compassFollowsSensorsWhileResumed() {
        // Both sensors are registered before setup, so the activity finds them when it starts
        // listening.
        SensorManager sm = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        ActivityController<CompassActivity> c = Robolectric.buildActivity(CompassActivity.class, tile(R.id.llCompass)).setup();
        CompassActivity a = c.get();
        TextView tv = a.findViewById(R.id.tvHeading);
        View iv = a.findViewById(R.id.ivCompass);
        // Gravity along z alone, as for a device lying flat.
        send(sm, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
        // A heading needs both readings, so the text stays empty after gravity alone.
        assertEquals("", tv.getText().toString()); // no magnetic reading yet
        // With the field along +y the heading is 0, along +x 270 and along -x 90; the compass
        // image turns by the negative heading, for example -270 for {30, 0, -40}.
        float[][] fields = {{0, 30, -40}, {30, 0, -40}, {-30, 0, -40}};
        int[] headings = {0, 270, 90};
        for (int k = 0; k < 3; k++) {
            send(sm, Sensor.TYPE_MAGNETIC_FIELD, fields[k]);
            assertEquals(headings[k] + "°", tv.getText().toString());
            assertEquals(-headings[k], iv.getRotation(), 0.01);
        }
        // Pausing unregisters the activity from the sensor manager.
        c.pause();
        assertFalse(shadowOf(sm).hasListener(a));
    }

    /**
     * Builds an event for the default sensor of that type, hands it to every listener and idles so
     * the views update.
     */
    private static void send(SensorManager sm, int type, float... v) {
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sm.getDefaultSensor(type), v).build());
        TestSupport.idle();
    }
}
