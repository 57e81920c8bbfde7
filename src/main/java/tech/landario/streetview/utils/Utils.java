/*
 * Null-tolerant emptiness checks for text and lists, and the display size in pixels.
 */
package tech.landario.streetview.utils;

import android.content.Context;

import java.util.List;

public class Utils {

    /**
     * A bare null argument doesn't compile against these overloads, since neither CharSequence nor
     * List is more specific; callers must pass a typed value.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        // Taken from the current display metrics, so it follows the screen's present orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
