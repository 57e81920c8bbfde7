/*
 * Plays a view animation loaded from a resource, either heart_beat or shake. Each call inflates a
 * fresh Animation and starts it at once on the given view, replacing any animation already running
 * on it.
 */
package tech.landario.streetview.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import tech.landario.streetview.R;

public class AnimUtils {

    public static void showHeartBeat(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.heart_beat);
        view.startAnimation(anim);
    }

    public static void showShakeAnim(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.shake);
        view.startAnimation(anim);
    }
}
