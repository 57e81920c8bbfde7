/*
 * Shows a pointer speedometer fed by GaugeTravelSpeedService. The activity binds to the service on
 * each resume, unbinds on stop, and keeps the bound instance handed over by the connection
 * callback. It publishes the gauge view, a start time and the locating dialog in public static
 * fields, so other code can reach them without a reference to the activity.
 */
package tech.landario.streetview;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.github.anastr.speedviewlib.PointerSpeedometer;

import tech.landario.streetview.services.GaugeTravelSpeedService;
import tech.landario.streetview.utils.AdUtils;

public class SpeedometerActivity extends BaseActivity {

    /**
     * Static, so it points at the view of the most recently created screen until another screen
     * replaces it.
     */
    public static PointerSpeedometer pointerSpeedometer;

    public static int gaugep;
    /**
     * Reset to the current time in milliseconds on every bind, so it marks the latest resume
     * rather than the first.
     */
    public static long gaugestartTime;
    public static ProgressDialog gaugelocate;

    LocationManager gaugelocationManager;

    GaugeTravelSpeedService myGaugeService;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedometer);
        AdUtils.loadBannerAd(this);
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("Speedometer");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        pointerSpeedometer = findViewById(R.id.pointerSpeedometer);
        gaugelocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Shown once for the screen; the service dismisses it on the first location fix.
        gaugelocate = showProgressDialog("Locating...");

        // This is only a warning: the screen still binds the service and waits for a fix with GPS
        // off.
        if (!gaugelocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(SpeedometerActivity.this, "Your GPS is not enabled!", Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Stores the service once bound; a disconnect leaves myGaugeService as it was.
     */
    private ServiceConnection sc = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            GaugeTravelSpeedService.LocalBinder b = (GaugeTravelSpeedService.LocalBinder) binder;
            myGaugeService = b.getService();
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    void bindService() {
        Intent gaugeintent = new Intent(this, GaugeTravelSpeedService.class);

        // BIND_AUTO_CREATE creates the service when needed, so binding alone brings it up.
        bindService(gaugeintent, sc, BIND_AUTO_CREATE);
        gaugestartTime = System.currentTimeMillis();
    }

    void unbindService() {
        unbindService(sc);
    }

    @Override
    protected void onResume() {
        bindService();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        unbindService();
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
