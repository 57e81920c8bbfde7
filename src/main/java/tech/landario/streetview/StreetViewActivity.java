/*
 * Shows a Street View panorama at the coordinates passed in the LATITUDE and LONGITUDE extras.
 * onCreate reads the extras into position, sets up ads, and asks the panorama fragment in the
 * layout for its panorama asynchronously. onStreetViewPanoramaReady then moves the panorama to
 * position. Ads follow the route screen: a Facebook banner falling back to AdUtils on error, a
 * Facebook and an AdMob interstitial refreshed on resume, and back press routed through AdUtils.
 */
package tech.landario.streetview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

import tech.landario.streetview.helpers.FbBannerListener;
import tech.landario.streetview.utils.AdUtils;
import tech.landario.streetview.utils.FbAdUtils;

public class StreetViewActivity extends FragmentActivity
        implements OnStreetViewPanoramaReadyCallback, OnMapReadyCallback {

    /**
     * Null when the intent lacks LATITUDE; it is set only in onCreate, before the asynchronous
     * ready callbacks can run.
     */
    private LatLng position;
    private GoogleMap mMap;
    private InterstitialAd fbInterstitial;
    private AdView adView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.street_view_activity);
        fbInterstitial = FbAdUtils.initiateInterstitial(this);

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));

        adView = FbAdUtils.initiateBanner(this);
        adView.setAdListener(new FbBannerListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                AdUtils.loadBannerAd(StreetViewActivity.this);
            }
        });

        Intent intent = getIntent();
        if(intent.hasExtra("LATITUDE")){
            // Only LATITUDE is tested, so a missing LONGITUDE reads as 0. For example, an intent
            // carrying only LATITUDE 51.5 gives (51.5, 0).
            double lat = intent.getDoubleExtra("LATITUDE",0);
            double lng = intent.getDoubleExtra("LONGITUDE",0);
           position = new LatLng(lat,lng);
        }

            // The framework fragment manager is used because the cast targets the framework
            // StreetViewPanoramaFragment, not the support one.
            StreetViewPanoramaFragment streetViewPanoramaFragment =
                    (StreetViewPanoramaFragment) getFragmentManager()
                        .findFragmentById(R.id.streetviewpanorama);
            streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);

    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        panorama.setPosition(position);
        // This AdUtils banner load runs once the panorama is ready, separately from the fallback
        // in the Facebook banner listener.
        AdUtils.loadBannerAd(this);
        panorama.setOnStreetViewPanoramaChangeListener(
                new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
                    @Override
                    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {

                        if (location != null) {
                            StreetViewPanoramaLink[] links = location.links;
                            /* links now contains all links that are relevant to the panorama.
                             * This may be absent if there are no links. */
                        }
                    }
                });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Toast.makeText(this, "Map is Ready", Toast.LENGTH_SHORT).show();
        LatLng syd = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().
                position(position));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(syd));

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Same refresh rule as the route screen: a Facebook interstitial that is not loaded or has
        // been invalidated is destroyed and rebuilt, and the AdMob one is reloaded when not
        // loaded.
        if (!fbInterstitial.isAdLoaded() || fbInterstitial.isAdInvalidated()) {
            fbInterstitial.destroy();
            fbInterstitial = FbAdUtils.initiateInterstitial(this);
        }

        if (!mInterstitialAd.isLoaded())
            AdUtils.newInterstitialAd(this, mInterstitialAd);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is up to
        // AdUtils.backPressLoadAd.
        AdUtils.backPressLoadAd(this,mInterstitialAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both Facebook ad objects created in onCreate.
        FbAdUtils.destroyBanner(adView);
        fbInterstitial.destroy();
    }
}
