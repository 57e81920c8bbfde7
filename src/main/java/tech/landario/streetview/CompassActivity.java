/*
 * Turns accelerometer and magnetometer readings into a compass heading in whole degrees. onResume
 * registers this activity for both sensors and onPause unregisters it, so readings arrive only
 * while the screen is in front. Each onSensorChanged stores the latest reading of its sensor. Once
 * both readings exist, it derives the rotation matrix and takes the azimuth, then turns the rose
 * image against it while the text shows the number.
 */
package tech.landario.streetview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the device's heading from its accelerometer and magnetometer: the rose turns so that its
 * north points north, and the degrees are shown below it.
 */
public class CompassActivity extends BaseActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private ImageView ivCompass;
    private TextView tvHeading;
    /**
     * Latest reading of each sensor, null until that sensor has reported once.
     */
    private float[] gravity, geomagnetic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        ivCompass = findViewById(R.id.ivCompass);
        tvHeading = findViewById(R.id.tvHeading);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the framework may reuse the event's values array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // Skips until both sensors have reported, and whenever getRotationMatrix cannot produce a
        // matrix and returns false.
        if (gravity == null || geomagnetic == null || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is the azimuth in radians from -π to π. Adding 360 before the modulo maps
        // negatives into 0–359, so -90.4° rounds to -90 and becomes 270, while 180 stays 180.
        int heading = (Math.round((float) Math.toDegrees(orientation[0])) + 360) % 360;
        // Negative so the rose turns opposite to the device and its north keeps pointing north.
        ivCompass.setRotation(-heading);
        tvHeading.setText(heading + "°");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
