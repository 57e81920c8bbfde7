// Stand-in for the speedviewlib PointerSpeedometer: a plain gauge with a needle for 0..100 km/h.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Draws a 270 degree arc starting at 135 degrees, a needle clamped to 0..100 and the rounded
 * speed; speedTo sets the value at once and redraws, while the library animates the needle.
 */
public class PointerSpeedometer extends View {
    private static final float MAX_SPEED = 100f, START = 135f, SWEEP = 270f;
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float speed;

    public PointerSpeedometer(Context context) {
        this(context, null);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(12f);
        arc.setColor(Color.LTGRAY);
        needle.setStrokeWidth(6f);
        needle.setColor(Color.RED);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.DKGRAY);
    }

    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 12f;
        if (r <= 0) return;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, START, SWEEP, false, arc);
        double a = Math.toRadians(START + SWEEP * Math.max(0f, Math.min(speed, MAX_SPEED)) / MAX_SPEED);
        canvas.drawLine(cx, cy, cx + (float) (0.85 * r * Math.cos(a)), cy + (float) (0.85 * r * Math.sin(a)), needle);
        text.setTextSize(r / 4f);
        canvas.drawText(String.format(Locale.US, "%.0f km/h", speed), cx, cy + r / 2f, text);
    }
}
