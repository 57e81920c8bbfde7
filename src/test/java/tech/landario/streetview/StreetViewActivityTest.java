/*
 * Opens the street view screen with latitude and longitude extras and checks that the panorama
 * sits there, that the ad banner has a listener, and that back finishes the activity.
 */
package tech.landario.streetview;

import static org.junit.Assert.*;

import android.content.Intent;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StreetViewActivityTest {

    @Test
    public void showsPanoramaAtExtrasLoadsBannerAndBackFinishes() {
        StreetViewActivity a = TestSupport.start(StreetViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), StreetViewActivity.class)
                .putExtra("LATITUDE", 37.6214).putExtra("LONGITUDE", -122.3791));
        // A one-element array lets the callback hand the panorama out of the lambda.
        StreetViewPanorama[] p = new StreetViewPanorama[1];
        ((StreetViewPanoramaFragment) a.getFragmentManager().findFragmentById(R.id.streetviewpanorama)).getStreetViewPanoramaAsync(x -> p[0] = x);
        // Idling lets the async panorama callback run.
        TestSupport.idle();
        assertEquals(new LatLng(37.6214, -122.3791), p[0].getLocation().position);
        // A non-null private listener field shows the activity attached a listener to the ad view.
        assertNotNull(ReflectionHelpers.getField(a.findViewById(R.id.adView), "listener"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
