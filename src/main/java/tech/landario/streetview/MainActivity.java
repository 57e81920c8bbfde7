/*
 * Shows a map whose centre marker follows the camera. Each time the camera stops, it asks
 * StreetExplorer.service whether a Street View panorama exists near the centre, then lets the user
 * open StreetViewActivity there or save it as a favourite. onCreate wires the views, forwards
 * lifecycle calls to the MapView, reads the MAP_TYPE and HIDE_BTN extras and, with location
 * permission, starts device location updates. onMapReady places the marker and registers
 * onCameraIdle, whose asynchronous callback sets the button state, isPanoAvailable and location.
 * onClick reads that state later. Place search results return through onActivityResult, and
 * ivMapView cycles the map through the normal, satellite and terrain types.
 */
package tech.landario.streetview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import tech.landario.streetview.helpers.MainActivityHelper;
import tech.landario.streetview.interfaces.Callback;
import tech.landario.streetview.models.FavouriteStreetView;
import tech.landario.streetview.models.Location;
import tech.landario.streetview.models.ResponseModel;
import tech.landario.streetview.utils.AdUtils;
import tech.landario.streetview.utils.AnimUtils;
import tech.landario.streetview.utils.AppSettings;
import tech.landario.streetview.utils.Constants;
import tech.landario.streetview.utils.DialogUtils;
import tech.landario.streetview.utils.FbAdUtils;
import tech.landario.streetview.utils.GeneralAdUtils;
import tech.landario.streetview.utils.ResponseCallBack;
import tech.landario.streetview.utils.Utils;

public class MainActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, View.OnClickListener {

    /**
     * Intent extra key whose int value is passed straight to GoogleMap.setMapType in onMapReady.
     */
    public static final String MAP_TYPE = "MAP_TYPE";
    private final String TAG = "MAIN_ACTIVITY";
    private MapView mapView;
    private GoogleMap mMap;
    /**
     * position is the map centre the marker sits on and the point last sent for lookup.
     * currentLocation is the latest device fix and stays null until one arrives, so
     * ivCurrentLocation does nothing before then.
     */
    private LatLng position, currentLocation;
    private Marker marker;
    private Button checkHereBtn;
    /**
     * The starting centre. locationUpdate also compares each fix against these values.
     */
    private double defaultLatitude = Constants.defaultLatitude, defaultLongitude = Constants.defaultLongitude;
    /**
     * Holds the panorama's own coordinates from the last successful lookup. It is set to null on
     * every camera stop and filled only when the response has a panorama id, so onClick reads it
     * only when isPanoAvailable is true.
     */
    private Location location;
    /**
     * called is true while a Street View request is pending. isPanoAvailable tells whether the
     * last completed lookup for the current centre found a panorama.
     */
    private boolean called = false, isPanoAvailable = false;
    private ImageView ivBack, ivMapView;
    /**
     * Used when no MAP_TYPE extra is passed.
     */
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;
    /**
     * Set from the HIDE_BTN extra. It hides the bottom bar and makes back presses go through
     * showAdAndMoveBackward.
     */
    private boolean hideBtn = false;
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private ProgressBar pbSearch;
    /**
     * Stays null until locationUpdate runs with permission, and is handed to removeLocationUpdates
     * in onDestroy.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main2);
        fbInterstitial = FbAdUtils.initiateInterstitial(this);
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        mapView = findViewById(R.id.mapView);
        ivBack = findViewById(R.id.ivBack);
        ivMapView = findViewById(R.id.ivMapView);
        pbSearch = findViewById(R.id.pbSearch);
        checkHereBtn = findViewById(R.id.checkHereBtn);
        // Both start at the default point. onMapReady uses position for the first marker unless a
        // device fix has replaced it first.
        position = new LatLng(defaultLatitude, defaultLongitude);
        location = new Location(defaultLatitude, defaultLongitude);
        // The MapView must get onCreate before getMapAsync. The lifecycle calls in onStart,
        // onResume, onPause, onStop and onDestroy pass through to it the same way.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Without permission the request goes out, and onRequestPermissionsResult starts updates
        // once it is granted.
        if (!MainActivityHelper.checkPermission(this)) {
            MainActivityHelper.requestPermission(this);
        } else {
            locationUpdate();
        }
        if(getIntent().hasExtra(MAP_TYPE)) {
            // Reached only when the extra exists, so the 0 default never replaces the initial
            // normal type for a missing extra.
            mapType = getIntent().getIntExtra(MAP_TYPE, 0);
        }
        // A missing HIDE_BTN extra gives false, which keeps the bottom bar visible and back
        // presses normal.
        hideBtn = getIntent().getBooleanExtra("HIDE_BTN", false);
        checkHereBtn.setOnClickListener(this);
        findViewById(R.id.rlBottom).setVisibility(hideBtn ? View.GONE : View.VISIBLE);
        findViewById(R.id.etSearch).setOnClickListener(this);
        findViewById(R.id.ivCurrentLocation).setOnClickListener(this);
        findViewById(R.id.ivFav).setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivMapView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the marker jumps to the place and the camera fits the place's viewport with
        // 15 px of padding. When that move ends, onCameraIdle re-centres the marker and looks up
        // Street View there.
        if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                if (place != null) {
                    if (place.getLatLng() != null && mMap != null) {
                        marker.setPosition(place.getLatLng());
                        mMap.animateCamera(CameraUpdateFactory
                                .newLatLngBounds(place.getViewport(), 15));
                    }
                    Log.i(TAG, "Place: " + place.getName());
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // The error status is logged only when it carries a non-empty message.
                Status status = PlaceAutocomplete.getStatus(this, data);
                if (Utils.isNotEmpty(status.getStatusMessage())) {
                    Log.d(TAG, status.getStatusMessage());
                }

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The Facebook ad is rebuilt only when it is both unloaded and invalidated. The Google ad
        // is reloaded whenever it is not loaded.
        if(!fbInterstitial.isAdLoaded() && fbInterstitial.isAdInvalidated()) {
            fbInterstitial.destroy();
            fbInterstitial = FbAdUtils.initiateInterstitial(this);
        }
        if(!mInterstitialAd.isLoaded()){
            AdUtils.newInterstitialAd(this, mInterstitialAd);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fbInterstitial.destroy();
        // The MapView gets its onDestroy after the ad is released, and location updates are
        // removed last.
        mapView.onDestroy();
        MainActivityHelper.removeLocationUpdates(this, locationListener);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Applies either the MAP_TYPE extra or the default normal type. Taps on ivMapView before
        // this point are also kept in mapType.
        mMap.setMapType(mapType);
        marker = mMap.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
        // The idle listener is registered after the marker exists, because onCameraIdle moves the
        // marker without a null check.
        mMap.setOnCameraIdleListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Expects request code 1 with exactly one permission. Any other outcome, including a
        // denial, shows a snackbar instead of starting updates.
        if (requestCode == 1) {
            if (permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && MainActivityHelper.checkPermission(this)) {
                locationUpdate();
            } else {
                showSnackbar(getString(R.string.permission_denied));
            }
        }
    }

    @Override
    public void onCameraIdle() {
        // Each camera stop moves the marker to the new centre and clears the previous result. This
        // disables the check and favourite actions until a new lookup succeeds.
        position = mMap.getCameraPosition().target;
        marker.setPosition(position);
        location = null;
        isPanoAvailable = false;
        // Only one lookup is in flight at a time. Idle events while it is pending still move the
        // marker but send no request. The flag clears only when the callback runs, which looks
        // again if the camera has stopped elsewhere since.
        if(called) return;
        called = true;
        // The centre sent with this request is captured, so the callback can tell whether the
        // camera has moved on since.
        final LatLng asked = position;
        // The arguments are the screen size as "WIDTHxHEIGHT" (for example "1080x1920"), the
        // centre as "lat,lng" (for example "40.7,-74.0"), the fixed string "2000" and the API key.
        // The response is wrapped in ResponseCallBack, whose callback receives the model.
        StreetExplorer.service.getStreetView(Utils.getWidth(this) + "x" + Utils.getHeight(this), position.latitude + "," + position.longitude, "2000", getString(R.string.api_key)).enqueue(new ResponseCallBack<>(new Callback<ResponseModel>() {
            @Override
            public void call(ResponseModel response) {
                called = false;
                // If the camera stopped at B while the request for A was pending, A's answer is
                // dropped and onCameraIdle starts a lookup for B.
                if(!asked.equals(position)) {
                    onCameraIdle();
                    return;
                }
                // A null response is treated the same as a response without a panorama id.
                if(response != null) {
                    if(Utils.isNotEmpty(response.getPanoId())){
                        updateBtn(R.string.btn_check_here_text, R.color.green, false);
                        isPanoAvailable = true;
                        location = response.getLocation();
                    }else {
                        updateBtn(R.string.btn_not_available, R.color.black, true);
                        isPanoAvailable = false;
                    }
                }else{
                    updateBtn(R.string.btn_not_available, R.color.black, true);
                    isPanoAvailable = false;
                }
            }
        }));
    }

    /**
     * A green "check here" with a heartbeat animation marks a found panorama. A black "not
     * available" with a shake marks none.
     */
    private void updateBtn(int text, int color, boolean isShake) {
        checkHereBtn.setBackgroundColor(ContextCompat.getColor(this, color));
        checkHereBtn.setText(text);
        if(isShake)
            AnimUtils.showShakeAnim(this, checkHereBtn);
        else
            AnimUtils.showHeartBeat(this, checkHereBtn);
    }

    /**
     * The listener is stored in a field so onDestroy can stop the updates.
     */
    private void locationUpdate(){
        if(MainActivityHelper.checkPermission(this)){
            locationListener = MainActivityHelper.requestLocationUpdates(this, new Callback<android.location.Location>() {
                @Override
                public void call(android.location.Location response) {
                    if(response == null) {
                        return;
                    }
                    currentLocation = new LatLng(response.getLatitude(), response.getLongitude());
                    // Both coordinates must differ from the defaults. For example, a fix with the
                    // default latitude but another longitude is ignored.
                    if(defaultLatitude != response.getLatitude() && defaultLongitude != response.getLongitude()) {
                        position = currentLocation;
                        // A null marker means the map is not ready yet. Only position changes
                        // then, and onMapReady later places the marker and camera there.
                        if(marker != null) {
                            marker.setPosition(position);
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
                            if (MainActivityHelper.checkPermission(MainActivity.this)) {
                                // The blue location dot is turned on while the built-in button
                                // stays hidden, because ivCurrentLocation does that job at zoom
                                // 20.
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                                mMap.setMyLocationEnabled(true);
                                AnimUtils.showHeartBeat(MainActivity.this, findViewById(R.id.ivCurrentLocation));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from the home map tile with HIDE_BTN, leaving goes through
        // GeneralAdUtils.showAdAndMoveBackward with both ads.
        if(hideBtn)
            GeneralAdUtils.showAdAndMoveBackward(this, mInterstitialAd, fbInterstitial);
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.checkHereBtn: {
                if(isPanoAvailable){
                    // The panorama's coordinates from the lookup are sent, not the map centre.
                    startActivity(new Intent(this, StreetViewActivity.class).putExtra("LATITUDE", location.getLat()).putExtra("LONGITUDE", location.getLng()));
                }else{
                    Toast.makeText(this, getString(R.string.street_view_not_availble_message), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.etSearch: {
                MainActivityHelper.openSearchIntent(this);
                pbSearch.setVisibility(View.VISIBLE);
                // The spinner shows for a fixed 1000 ms whatever the search does. The result
                // arrives in onActivityResult with Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pbSearch.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1000);
                break;
            }
            case R.id.ivCurrentLocation: {
                if(currentLocation != null && mMap != null) {
                    marker.setPosition(currentLocation);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 20));
                }
                break;
            }
            case R.id.ivBack: {
                onBackPressed();
                break;
            }
            case R.id.ivFav: {
                if(isPanoAvailable){
                    AnimUtils.showHeartBeat(this, v);
                    // The favourite starts with a null title at the panorama's coordinates, and
                    // the dialog supplies the final object. The callback reads the whole stored
                    // list, appends one entry and writes the list back, so saving the same spot
                    // twice stores it twice.
                    DialogUtils.askFavouriteStreetTitle(this, new FavouriteStreetView(null, new LatLng(location.getLat(), location.getLng())), new Callback<FavouriteStreetView>() {
                        @Override
                        public void call(FavouriteStreetView response) {
                            List<FavouriteStreetView> streetViews = AppSettings.getFavStreetView();
                            streetViews.add(response);
                            AppSettings.setFavStreetView(streetViews);
                        }
                    });

                }else{
                    Toast.makeText(this, getString(R.string.street_view_not_availble_message), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.ivMapView: {
                // The icon set in each branch shows the type the next tap will pick. For example,
                // a tap from normal switches to satellite and shows the terrain icon.
                if(mapType == GoogleMap.MAP_TYPE_NORMAL){
                    mapType = GoogleMap.MAP_TYPE_SATELLITE;
                    ivMapView.setImageResource(R.drawable.terrian_view);
                }else if(mapType == GoogleMap.MAP_TYPE_SATELLITE){
                    mapType = GoogleMap.MAP_TYPE_TERRAIN;
                    ivMapView.setImageResource(R.drawable.maop_view);
                }else{
                    mapType = GoogleMap.MAP_TYPE_NORMAL;
                    ivMapView.setImageResource(R.drawable.sattelite_view);
                }
                // Before the map is ready only mapType changes, and onMapReady applies it later.
                if(mMap != null)mMap.setMapType(mapType);
                break;
            }
        }
    }
}
