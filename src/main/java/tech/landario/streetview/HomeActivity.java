/*
 * Serves as the app's home screen: a navigation drawer plus a grid of tiles that each open a
 * feature screen, most of them through GeneralAdUtils.showInterstitial, which gets both a Facebook
 * and a Google interstitial. onCreate builds both interstitials, a banner whose error handler
 * falls back to AdUtils.loadBannerAd, and a BillingProcessor for the remove-ads purchase. It then
 * calls init to wire the views. onResume replaces or reloads any interstitial that is not ready,
 * so tiles tapped after each return have fresh ads to hand over. The activity itself is the click
 * listener, the drawer item listener and the billing handler.
 */
package tech.landario.streetview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import tech.landario.streetview.helpers.BillingHelper;
import tech.landario.streetview.helpers.FbBannerListener;
import tech.landario.streetview.helpers.MainActivityHelper;
import tech.landario.streetview.utils.AdUtils;
import tech.landario.streetview.utils.FbAdUtils;
import tech.landario.streetview.utils.GeneralAdUtils;

public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler {

    /**
     * Replaced by a new instance in onResume whenever it is not loaded or is invalidated, so
     * onClick always reads the current field value.
     */
    private InterstitialAd fbInterstitial;
    /**
     * Gets its ad unit id once in onCreate; loading is requested in onResume through
     * AdUtils.newInterstitialAd while it is not loaded.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private BillingHelper helper;
    /**
     * Built with this activity as its handler, so purchase outcomes arrive in onProductPurchased
     * and the other billing callbacks below.
     */
    private BillingProcessor billingProcessor;
    private ImageView ivRemoveAds;
    /**
     * Kept in a field only so onDestroy can hand it to FbAdUtils.destroyBanner.
     */
    private AdView adView;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        // Both interstitials exist before init wires the tiles, so every onClick branch has
        // non-null ads to pass on. onResume follows onCreate in the lifecycle and starts the first
        // Google load.
        fbInterstitial = FbAdUtils.initiateInterstitial(this);
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        adView = FbAdUtils.initiateBanner(this);
        // On a banner failure the parent listener's onError runs first, then AdUtils.loadBannerAd
        // is asked for a replacement banner.
        adView.setAdListener(new FbBannerListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                AdUtils.loadBannerAd(HomeActivity.this);
            }
        });
        helper = new BillingHelper();
        billingProcessor = new BillingProcessor(this, getString(R.string.remove_ads_key), this);
        // initialize is called right after construction, before init makes the purchase button
        // clickable.
        billingProcessor.initialize();
        init();
    }

    /**
     * Needs setContentView to have run, because every view here comes from findViewById on that
     * layout.
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle joins the toolbar's drawer icon to the drawer. addDrawerListener lets the
        // icon follow drawer slides, and syncState sets its starting state to match the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        findViewById(R.id.llFavouriteRoute).setOnClickListener(this);
        findViewById(R.id.llFavStreetView).setOnClickListener(this);
        findViewById(R.id.llMapView).setOnClickListener(this);
        findViewById(R.id.llSatelite).setOnClickListener(this);
        findViewById(R.id.llTerrain).setOnClickListener(this);
        findViewById(R.id.llRoutes).setOnClickListener(this);
        findViewById(R.id.llStreetView).setOnClickListener(this);
        findViewById(R.id.llNearby).setOnClickListener(this);
        findViewById(R.id.tvTips).setOnClickListener(this);
        findViewById(R.id.tvMap).setOnClickListener(this);
        findViewById(R.id.tvRate).setOnClickListener(this);
        findViewById(R.id.llCompass).setOnClickListener(this);
        findViewById(R.id.tvMoreApps).setOnClickListener(this);
        findViewById(R.id.llAmerican).setOnClickListener(this);
        findViewById(R.id.llAustralia).setOnClickListener(this);
        findViewById(R.id.llSpeedometer).setOnClickListener(this);
        ivRemoveAds = findViewById(R.id.ivRemoveAds);
        ivRemoveAds.setOnClickListener(this);
        // The purchase button gets its listener but starts hidden, so its onClick branch runs only
        // once the view is made visible.
        ivRemoveAds.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The drawer links (tips, rate, share, more apps) close the drawer after starting their
        // action, while the tiles leave it alone. Every tile except llSatelite goes through
        // GeneralAdUtils.showInterstitial with the target intent and both ads; llSatelite starts
        // FamousPlacesActivity directly.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        switch(v.getId()){
            case R.id.tvTips:{
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tips.example/streetview-tips"));
                startActivity(in);
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.tvRate: {
                MainActivityHelper.invokeRateUsIntent(this);
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.tvMap: {
                // The tvMap entry runs the share-app action.
                MainActivityHelper.invokeShareApp(this);
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.tvMoreApps:{
                MainActivityHelper.invokeMoreAppsIntent(this);
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.ivRemoveAds: {
                // The result comes back to onProductPurchased or onBillingError through the
                // handler passed to the BillingProcessor.
                billingProcessor.purchase(this, getString(R.string.product_key));
                break;
            }
            case R.id.llSatelite: {
                // The CATEGORY extra picks the list FamousPlacesActivity shows. The tiles for
                // Famous, Wonders, America and Australia differ only in this value and in whether
                // an ad comes first.
                startActivity(new Intent(this, FamousPlacesActivity.class).putExtra("CATEGORY", "Famous"));
                break;
            }
            case R.id.llTerrain: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, FamousPlacesActivity.class).putExtra("CATEGORY", "Wonders"), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llMapView: {
                // With HIDE_BTN set to true, MainActivity hides its bottom bar and routes back
                // presses through an ad. llStreetView below opens the same screen without the
                // extra.
                GeneralAdUtils.showInterstitial(this, new Intent(this, MainActivity.class).putExtra("HIDE_BTN", true), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llSpeedometer: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, SpeedometerActivity.class), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llFavStreetView: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, FavouriteStreetViewActivity.class), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llNearby: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, NearbySearchActivity.class), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llCompass: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, CompassActivity.class), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llFavouriteRoute: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, FavouriteRoutesAcitivty.class), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llRoutes: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, RouteActivity.class), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llStreetView: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, MainActivity.class), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llAmerican: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, FamousPlacesActivity.class).putExtra("CATEGORY", "America"), mInterstitialAd, fbInterstitial);
                break;
            }
            case R.id.llAustralia: {
                GeneralAdUtils.showInterstitial(this, new Intent(this, FamousPlacesActivity.class).putExtra("CATEGORY", "Australia"), mInterstitialAd, fbInterstitial);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A Facebook ad that failed to load or has expired cannot be shown. It is destroyed and
        // replaced by a fresh instance from FbAdUtils, which becomes the field value.
        if(!fbInterstitial.isAdLoaded() || fbInterstitial.isAdInvalidated()) {
            fbInterstitial.destroy();
            fbInterstitial = FbAdUtils.initiateInterstitial(this);
        }
        // The Google ad object is reused and only reloaded, because its ad unit id was set once in
        // onCreate.
        if(!mInterstitialAd.isLoaded()){
            AdUtils.newInterstitialAd(this, mInterstitialAd);
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // A back press first closes an open drawer and leaves the activity only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }



    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves the tapped item unselected; drawer actions are handled in onClick
        // instead.
        return false;
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Only a toast is shown, and nothing else in this class changes when the purchase
        // succeeds.
        Toast.makeText(this, "Great! Please restart the app to remove ads", Toast.LENGTH_SHORT).show();
    }

    /**
     * These three billing callbacks take no action, so restored purchases, billing errors and
     * initialization leave the screen unchanged.
     */
    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner built in onCreate and the interstitial.
        FbAdUtils.destroyBanner(adView);
        fbInterstitial.destroy();
    }
}
