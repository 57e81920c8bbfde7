/*
 * Robolectric tests of MainActivity's map screen. open starts the maps server helper, optionally
 * grants location, builds and sets up the activity with the given extras, then idles. The helpers
 * click views, wait for the check button's colour, feed a picked place back as an activity result,
 * and read the camera and the private marker. Tests cover street view availability at camera
 * stops, location fixes, favourites, map types, the hidden bottom bar and a denied permission.
 */
package tech.landario.streetview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tech.landario.streetview.TestSupport.*;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import tech.landario.streetview.models.FavouriteStreetView;
import tech.landario.streetview.services.ApiClient;
import tech.landario.streetview.services.APIService;
import tech.landario.streetview.utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The panorama location that the lookup at the default point is expected to report; the street
     * view intent and the saved favourite both carry it.
     */
    static final LatLng PANO = new LatLng(37.6214, -122.3791);
    MainActivity a;
    ActivityController<MainActivity> c;

    /**
     * extras is copied onto the launching intent, so an empty Intent means no extras at all.
     */
    void open(boolean grant, Intent extras) {
        startMapsServer();
        if (grant) grantLocation();
        c = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(extras)).setup();
        idle();
        a = c.get();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Waits until the button's background is the given colour, then checks its label; colour and
     * label together show availability.
     */
    void awaitBtn(int color, int text) throws Exception {
        Button b = a.findViewById(R.id.checkHereBtn);
        idleUntil(() -> b.getBackground() instanceof ColorDrawable && ((ColorDrawable) b.getBackground()).getColor() == a.getColor(color));
        assertEquals(a.getString(text), b.getText().toString());
    }

    /**
     * Clicking the search field records the autocomplete start, and receiveResult answers it with
     * these extras as if a place had been picked.
     */
    void pick(double lat, double lng) {
        click(R.id.etSearch);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "P").putExtra("address", "A").putExtra("latitude", lat).putExtra("longitude", lng));
        idle();
    }

    CameraPosition camera() {
        return mapOf(a.findViewById(R.id.mapView)).getCameraPosition();
    }

    LatLng marker() {
        // marker is a private field, so it is read by reflection.
        return ((Marker) ReflectionHelpers.getField(a, "marker")).getPosition();
    }

    /**
     * Depth-first search of the view tree for a TextView showing exactly this text.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void cameraStopsAreCheckedAndButtonOpensPanoramaOrToasts() throws Exception {
        open(true, new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlBottom).getVisibility());
        // Green with the check label means the lookup at the default point found a panorama.
        awaitBtn(R.color.green, R.string.btn_check_here_text);
        click(R.id.checkHereBtn);
        Intent sv = shadowOf(a).getNextStartedActivity();
        assertEquals(StreetViewActivity.class.getName(), sv.getComponent().getClassName());
        // The street view intent must carry PANO as its coordinates.
        assertEquals(PANO, new LatLng(sv.getDoubleExtra("LATITUDE", 0), sv.getDoubleExtra("LONGITUDE", 0)));

        click(R.id.etSearch);
        // An OK result with no data must be ignored without error before the real pick.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        pick(0, -150);
        // The pick moves both the camera and the marker to the picked point.
        assertEquals(-150, camera().target.longitude, 1e-9);
        assertEquals(-150, marker().longitude, 1e-9);
        // No panorama there: the button turns black, and a click toasts instead of starting street
        // view.
        awaitBtn(R.color.black, R.string.btn_not_available);
        click(R.id.checkHereBtn);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.street_view_not_availble_message), ShadowToast.getTextOfLatestToast());
        click(R.id.ivFav);
        // No save dialog is offered where street view is unavailable.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedLookupShowsNotAvailable() throws Exception {
        // The service is rebuilt against a base URL with none/ appended, so its lookups go to
        // other paths and are expected to fail.
        System.setProperty("streetview.api.url", System.getProperty("streetview.api.url") + "none/");
        try {
            StreetExplorer.service = ApiClient.getClient().create(APIService.class);
        } finally {
            // getClient reads the property only while building, so restoring it here keeps the
            // altered service for this test while later clients get the original URL.
            System.setProperty("streetview.api.url", System.getProperty("streetview.api.url").replace("none/", ""));
        }
        open(true, new Intent());
        awaitBtn(R.color.black, R.string.btn_not_available);
    }

    @Test
    public void fixMovesMarkerAndCurrentLocationReturnsToIt() {
        open(true, new Intent());
        LatLng fix = new LatLng(37.7749, -122.4194);
        // sendFix supplies a GPS fix, and the marker must follow it.
        sendFix(fix.latitude, fix.longitude, 0);
        assertEquals(fix, marker());
        pick(0, -150);
        click(R.id.ivCurrentLocation);
        // The current location button returns the camera to the last fix at zoom 20.
        assertEquals(new CameraPosition(fix, 20), camera());
        assertEquals(fix, marker());
        LocationManager lm = a.getSystemService(LocationManager.class);
        c.pause().stop().destroy();
        // Tearing the activity down must remove its GPS listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void stopDuringLookupIsCheckedWhenItAnswers() throws Exception {
        open(true, new Intent()); // the lookup at the default point is under way
        GoogleMap map = ReflectionHelpers.getField(a, "mMap");
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, -150)));
        a.onCameraIdle(); // the map's stop, before the lookup answers
        // The later stop must win, so the earlier answer for the default point must not leave the
        // button green.
        awaitBtn(R.color.black, R.string.btn_not_available);
        click(R.id.checkHereBtn);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void favouriteIsSavedWithTitleAndEmptyTitleRefused() throws Exception {
        // Location is not granted, yet the lookup at the default point still runs.
        open(false, new Intent());
        awaitBtn(R.color.green, R.string.btn_check_here_text);
        // Baseline count, since saved favourites may already exist.
        int n = AppSettings.getFavStreetView().size();
        click(R.id.ivFav);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.doneBtn).performClick();
        // An empty title is refused with a toast, and nothing is saved.
        assertEquals("Start Location is empty!", ShadowToast.getTextOfLatestToast());
        assertEquals(n, AppSettings.getFavStreetView().size());
        ((EditText) d.findViewById(R.id.etStartLocation)).setText("Gate A");
        d.findViewById(R.id.doneBtn).performClick();
        List<FavouriteStreetView> favs = AppSettings.getFavStreetView();
        assertEquals(n + 1, favs.size());
        // The new favourite is appended last, with the typed title and the panorama location.
        assertEquals("Gate A", favs.get(n).getTitle());
        assertEquals(PANO, favs.get(n).getLocation());
    }

    @Test
    public void mapTypeCyclesAndHiddenBarScreenFinishesOnBack() {
        // HIDE_BTN hides the bottom bar that holds the check button.
        open(false, new Intent().putExtra("HIDE_BTN", true));
        assertEquals(View.GONE, a.findViewById(R.id.rlBottom).getVisibility());
        // 2, 3 and 1 are GoogleMap's satellite, terrain and normal types. Each click advances one
        // step, and the third click wraps back to normal.
        for (int type : new int[] {2, 3, 1}) {
            click(R.id.ivMapView);
            assertEquals(type, mapOf(a.findViewById(R.id.mapView)).getMapType());
        }
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void deniedLocationShowsSnackbar() {
        open(false, new Intent());
        String denied = a.getString(R.string.permission_denied);
        assertFalse(shows(a.getWindow().getDecorView(), denied));
        // Request code 1 matches MainActivityHelper.requestPermission; a denial must make the
        // permission_denied text appear in the window.
        a.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(shows(a.getWindow().getDecorView(), denied));
    }
}
