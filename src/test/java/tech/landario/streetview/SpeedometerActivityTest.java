/*
 * Checks the speedometer path: the bound GaugeTravelSpeedService listens for GPS, and the screen
 * turns the gauge from each fix's speed. A locating dialog shows until the first fix, and a toast
 * appears when GPS is off. It also covers a service unbound before any client connected, which
 * must leave no GPS listener, and the text of the tips screen.
 */
package tech.landario.streetview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.landario.streetview.services.GaugeTravelSpeedService;

@RunWith(RobolectricTestRunner.class)
public class SpeedometerActivityTest {

    @Test
    public void fixesTurnTheGaugeAndGpsOffWarns() {
        TestSupport.startMapsServer();
        TestSupport.grantLocation();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A service bound and at once unbound, never reached by a client.
        GaugeTravelSpeedService left = Robolectric.buildService(GaugeTravelSpeedService.class).create().get();
        left.onBind(new Intent());
        left.onUnbind(new Intent()); // left before its client has connected
        TestSupport.idle();
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        HomeActivity home = TestSupport.start(HomeActivity.class, null);
        home.findViewById(R.id.llSpeedometer).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        GaugeTravelSpeedService svc = Robolectric.buildService(GaugeTravelSpeedService.class).create().get();
        Intent bind = new Intent(app, GaugeTravelSpeedService.class);
        // Binding to this component now returns svc's binder, so the screen talks to this
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), svc.onBind(bind));
        ActivityController<SpeedometerActivity> screen = Robolectric.buildActivity(SpeedometerActivity.class, open).setup();
        // Leaving and returning before any fix must keep the locating dialog up.
        screen.pause().stop().restart().start().resume(); // left and back before the first fix
        TestSupport.idle();
        assertTrue(SpeedometerActivity.gaugelocate.isShowing());
        TestSupport.sendFix(1, 2, 10f);
        // A speed of 10 m/s is shown as 10 × 3.6 = 36.
        assertEquals(36f, SpeedometerActivity.pointerSpeedometer.getSpeed(), 0.01f);
        // The first fix dismisses every dialog shown.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        SystemClock.sleep(3000); // past the 2 s update interval
        TestSupport.sendFix(1, 2, 0f);
        // A fix with zero speed brings the gauge back to 0.
        assertEquals(0f, SpeedometerActivity.pointerSpeedometer.getSpeed(), 0.01f);

        // With GPS off, a newly opened screen only warns with a toast.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TestSupport.start(SpeedometerActivity.class, open);
        assertEquals("Your GPS is not enabled!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipsShowTheirText() {
        TipsActivity tips = TestSupport.start(TipsActivity.class, null);
        ViewGroup content = tips.findViewById(android.R.id.content);
        // The tips layout is a ScrollView whose single child is the TextView.
        TextView text = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        assertEquals(tips.getString(R.string.tips), text.getText().toString());
    }
}
