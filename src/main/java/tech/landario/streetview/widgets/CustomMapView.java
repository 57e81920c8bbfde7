/*
 * A MapView that stops its parent ViewGroup from intercepting touches that begin on the map, so
 * parent scrolling does not take over map gestures.
 */
package tech.landario.streetview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {
    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomMapView(Context context, GoogleMapOptions googleMapOptions) {
        super(context, googleMapOptions);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getParent() must be non-null here, which holds while the view is attached to a parent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keep the parent from intercepting touch events while the map is touched.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                // Allow the parent to intercept touch events again.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        super.onTouchEvent(ev);
        // Returns true for every action whatever the super call reports, so this view claims the
        // whole gesture and keeps receiving its later events.
        return true;
    }
}
