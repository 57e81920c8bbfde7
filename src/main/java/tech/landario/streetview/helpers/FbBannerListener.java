/*
 * Implements the com.facebook.ads banner AdListener with all four callbacks empty, so it fills a
 * required listener without reacting to any ad event.
 */
package tech.landario.streetview.helpers;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FbBannerListener implements AdListener {

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
