/*
 * Runs once per process before any activity. It stores the application context statically, builds
 * the Retrofit APIService that screens call as StreetExplorer.service, and initialises the AdMob
 * and Facebook ad SDKs.
 */
package tech.landario.streetview;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;

import tech.landario.streetview.services.APIService;
import tech.landario.streetview.services.ApiClient;

public class StreetExplorer extends Application {


    public static Context context;
    public static APIService service;

    @Override
    public void onCreate() {
        super.onCreate();
        StreetExplorer.context = this;
        service = ApiClient.getClient().create(APIService.class);
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
    }

    public static Context getContext() {
        return StreetExplorer.context;
    }

  }
