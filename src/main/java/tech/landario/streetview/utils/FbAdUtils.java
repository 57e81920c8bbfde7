/*
 * Creates and loads Facebook Audience Network interstitial and banner ads from resource ids, and
 * shows a loaded interstitial whose dismissal then finishes the activity or starts a given intent.
 * Callers keep the returned ads and pass them back in for showing or destroying.
 */
package tech.landario.streetview.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import tech.landario.streetview.R;
import tech.landario.streetview.helpers.FbInterstitialListener;

public class FbAdUtils {
    /**
     * Returns right after starting the load, so the ad is usually not loaded yet and must be
     * checked before showing.
     */
    public static InterstitialAd initiateInterstitial(Activity activity) {
        InterstitialAd mFbAd = new InterstitialAd(activity, activity.getString(R.string.fb_interstitial_id));
        mFbAd.loadAd();
        return mFbAd;
    }

    public static void showAdAndMoveBack(final Activity activity, final InterstitialAd mFbAd) {
        // If the ad is null, not loaded or invalidated, nothing happens and the activity stays
        // open.
        if (mFbAd != null && mFbAd.isAdLoaded() && !mFbAd.isAdInvalidated()) {
            mFbAd.show();
            mFbAd.setAdListener(new FbInterstitialListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    activity.finish();
                }
            });
        }
    }

    public static AdView initiateBanner(Activity activity) {
        // Needs a LinearLayout with id banner_container in the current layout, otherwise this is
        // null and addView throws.
        LinearLayout bannerContainer = activity.findViewById(R.id.banner_container);
        AdView fbBannerAd = new AdView(activity, activity.getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(fbBannerAd);
        fbBannerAd.loadAd();

        return fbBannerAd;
    }

    public static void destroyBanner(AdView fbBannerAd) {
        if(fbBannerAd != null){
            fbBannerAd.destroy();
        }
    }

    public static void showFbInterstitial(final Activity activity, final Intent intent, InterstitialAd fbAd) {
        // Shows without any null or loaded check, so callers must check first, as GeneralAdUtils
        // does.
        fbAd.show();
        fbAd.setAdListener(new FbInterstitialListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                activity.startActivity(intent);
            }
        });
    }
}
