// Stand-in for AdMob (Google Mobile Ads SDK): SDK start-up, a no-op here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
