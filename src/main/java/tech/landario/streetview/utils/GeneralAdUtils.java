/*
 * Picks which interstitial to show before an action: a ready Facebook ad first, then a loaded
 * Google ad. When neither is ready, it performs the action directly by starting the intent or
 * finishing the activity, so navigation still happens without ads.
 */
package tech.landario.streetview.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;

public class GeneralAdUtils {

    public static void showInterstitial(Activity activity, Intent intent, InterstitialAd mGoogleInterstitialAd, com.facebook.ads.InterstitialAd mFbInterstitialAd) {


        // Example: a null Facebook ad and an unloaded Google ad fall through to startActivity with
        // no ad shown.
        if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded() && !mFbInterstitialAd.isAdInvalidated()) {
            FbAdUtils.showFbInterstitial(activity, intent, mFbInterstitialAd);
        } else if (mGoogleInterstitialAd != null && mGoogleInterstitialAd.isLoaded()) {
            AdUtils.showInterstitial(activity, intent, mGoogleInterstitialAd);
        } else {
            activity.startActivity(intent);
        }


    }

    public static void showAdAndMoveBackward(Activity activity, InterstitialAd mGoogleInterstitialAd, com.facebook.ads.InterstitialAd mFbInterstitialAd) {

        if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded() && !mFbInterstitialAd.isAdInvalidated()) {
            FbAdUtils.showAdAndMoveBack(activity, mFbInterstitialAd);
        } else if (mGoogleInterstitialAd != null && mGoogleInterstitialAd.isLoaded()) {
            AdUtils.backPressLoadAd(activity, mGoogleInterstitialAd);
        } else {
            activity.finish();
        }
    }
}
