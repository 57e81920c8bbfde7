/*
 * Static helpers that load and show Google Mobile Ads banners and interstitials. Every load first
 * asks a new BillingHelper whether ads are wanted, so once the remove-ads product is owned nothing
 * is requested. Interstitials follow a load-then-show order. newInterstitialAd starts loading, and
 * showInterstitial or backPressLoadAd later show the ad only if loading finished; otherwise they
 * navigate or finish at once.
 */
package tech.landario.streetview.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import tech.landario.streetview.R;
import tech.landario.streetview.helpers.BillingHelper;

public class AdUtils {

    /*
    * Loading ad when activity starts if showAd of BillingHelper returns true;
    */
    public static void loadBannerAd(final Activity activity) {
        // The layout must contain a view with id adView; otherwise findViewById returns null and
        // setting the listener fails.
        loadBannerAd(activity, activity.findViewById(R.id.adView));
    }

    /*
    * Loading ad when activity starts if showAd of BillingHelper returns true;
    */
    public static void loadBannerAd(final Activity context, final AdView adView) {


        // addTestDevice makes requests from the device with that id return test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("4B38999A802FF384BD7475DDFD669843")
                .build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only after an ad loads, so a failed or skipped load
                // leaves the layout's own visibility in place.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        BillingHelper billingHelper = new BillingHelper();

        if (billingHelper.showAd(context))
            adView.loadAd(adRequest);
    }

    /*
    * Loading the interstitial ad that appears between the two activities
    * */
    public static void newInterstitialAd(final Activity context, InterstitialAd mInterstitialAd) {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("4B38999A802FF384BD7475DDFD669843").build();

        BillingHelper billingHelper = new BillingHelper();

        if (billingHelper.showAd(context))
            mInterstitialAd.loadAd(adRequest);
    }

    /*
    * Displaying the interstitial ads
    * */
    public static void showInterstitial(final Activity activity, final Intent intent, InterstitialAd mInterstitialAd) {
        // The listener is attached before showing so that closing the ad starts the intent. When
        // nothing is loaded the intent starts at once, so it starts exactly once either way.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                activity.startActivity(intent);
            }
        });

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            activity.startActivity(intent);
        }
    }

    /*
    * Showing the interstitial on back press, finishing the activity afterwards
    * */
    public static void backPressLoadAd(final Activity context, InterstitialAd mInterstitialAd) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            context.finish();
        }

        // Attached after show returns; it finishes the activity when the shown ad is dismissed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                context.finish();
            }
        });
    }
}
