/*
 * Route planner on a MapView. The user picks a start and a destination from place search, a live
 * location fix or the launching intent. The screen marks both points, asks the directions service
 * for routes and draws each returned route as a blue polyline. State is shared through the from
 * and dest points, their two markers and mMap, which stays null until onMapReady. Tapping a field
 * sets isFrom before the search opens, and onActivityResult reads it to decide which endpoint the
 * chosen place fills. The screen also runs a Facebook banner with an AdUtils fallback and two
 * interstitials reloaded on resume, and it routes back press through AdUtils.
 */
package tech.landario.streetview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tech.landario.streetview.helpers.FbBannerListener;
import tech.landario.streetview.helpers.MainActivityHelper;
import tech.landario.streetview.helpers.RoutesHelper;
import tech.landario.streetview.models.DirectionResponseModel;
import tech.landario.streetview.models.FavouriteRoute;
import tech.landario.streetview.models.Polyline;
import tech.landario.streetview.models.RouteModel;
import tech.landario.streetview.utils.AdUtils;
import tech.landario.streetview.utils.AnimUtils;
import tech.landario.streetview.utils.AppSettings;
import tech.landario.streetview.utils.Constants;
import tech.landario.streetview.utils.DialogUtils;
import tech.landario.streetview.utils.FbAdUtils;
import tech.landario.streetview.utils.Utils;

public class RouteActivity extends BaseActivity
        implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, View.OnClickListener {


    private final String TAG = "ROUTE_ACTIVITY";
    private MapView mapView;
    private GoogleMap mMap;
    /**
     * Route endpoints, null until set by search, a location fix or the launching intent.
     * findDirection reads both, so both must be non-null whenever it runs.
     */
    private LatLng from, dest;
    private EditText etFrom, etDestination;
    /**
     * Set just before the search opens so onActivityResult knows which endpoint to fill; false
     * means the destination.
     */
    private boolean isFrom = false;
    private AdView adView;
    private InterstitialAd fbInterstitial;
    private ImageView ivMicStart, ivMicDest, ivNavigation;
    private boolean isMicFrom = false;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Last known position, starting at the Constants defaults. onMapReady opens the camera on it
     * at zoom 12 when no route was passed in.
     */
    private LatLng location = new LatLng(Constants.defaultLatitude, Constants.defaultLongitude);
    /**
     * Each marker is created on the first pick of its endpoint and moved on later picks, so
     * repeated picks reuse the same marker.
     */
    private Marker fromMarker = null, destMarker = null;
    /**
     * Kept so onDestroy can unregister it; null if locationUpdate never registered one.
     */
    private LocationListener locationListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routes);
        // Two interstitials are prepared: a Facebook one, and an AdMob one whose unit id comes
        // from resources. onResume reloads whichever is not ready.
        fbInterstitial = FbAdUtils.initiateInterstitial(this);
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        adView = FbAdUtils.initiateBanner(this);
        // When the Facebook banner fails to load, the banner slot falls back to
        // AdUtils.loadBannerAd.
        adView.setAdListener(new FbBannerListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                AdUtils.loadBannerAd(RouteActivity.this);
            }
        });


        mapView = findViewById(R.id.mapView);
        etFrom = findViewById(R.id.etFrom);
        etDestination = findViewById(R.id.etDestination);
        ivNavigation = findViewById(R.id.ivNavigation);
        // The activity handles all five of these clicks itself, and onClick dispatches on the view
        // id.
        ivNavigation.setOnClickListener(this);
        findViewById(R.id.ivFav).setOnClickListener(this);
        etFrom.setOnClickListener(this);
        etDestination.setOnClickListener(this);
        findViewById(R.id.ivCurrentLocation).setOnClickListener(this);

        // The MapView gets the activity lifecycle from here on. onStart, onResume, onPause, onStop
        // and onDestroy below forward to it as well.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Without the location permission it is requested here, and onRequestPermissionsResult
        // starts updates once it is granted.
        if (!MainActivityHelper.checkPermission(this)) {
            MainActivityHelper.requestPermission(this);
        } else {
            locationUpdate();
        }
        Intent intent = getIntent();
        // Only ROUTE_TO is tested; both names and both points are read along with it. The route is
        // fetched at once, while the markers and camera framing for these endpoints wait for
        // onMapReady.
        if (intent.hasExtra("ROUTE_TO")) {
            etFrom.setText(intent.getStringExtra("ROUTE_FROM_NAME"));
            etDestination.setText(intent.getStringExtra("ROUTE_TO_NAME"));
            dest = intent.getParcelableExtra("ROUTE_TO");
            from = intent.getParcelableExtra("ROUTE_FROM");
            findDirection();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The place search result comes with Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE, and
        // request code 0 carries speech recognition results.
        if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                if (place != null) {
                    // A place picked before the map is ready is dropped, since the markers and the
                    // camera need mMap.
                    if (place.getLatLng() != null && mMap != null) {
                        if (isFrom) {
                            // Reset so the next search result goes to the destination unless the
                            // start field is tapped again.
                            isFrom = false;
                            from = place.getLatLng();
                            etFrom.setText(place.getAddress());
                            if (fromMarker == null) {
                                fromMarker = mMap.addMarker(new MarkerOptions().
                                        position(from).title("Start Position").
                                        icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
                            } else {
                                fromMarker.setPosition(place.getLatLng());
                            }
                            // With both ends known, the route is fetched and the camera fits both
                            // markers. With only one end known, the camera fits the place's
                            // viewport with 7 px padding.
                            if (dest != null) {
                                findDirection();
                                centerRouteOnMap();
                            } else
                                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(place.getViewport(), 7));
                        } else {
                            // The destination branch mirrors the start branch above, using
                            // destMarker and waiting on from instead of dest.
                            dest = place.getLatLng();
                            etDestination.setText(place.getAddress());
                            if (destMarker == null) {
                                destMarker = mMap.addMarker(new MarkerOptions().
                                        position(dest).title("End Location").
                                        icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
                            } else {
                                destMarker.setPosition(place.getLatLng());
                            }
                            if (from != null) {
                                findDirection();
                                centerRouteOnMap();
                            } else {
                                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(place.getViewport(), 7));
                            }
                        }
                    }
                    Log.i(TAG, "Place: " + place.getName());
                }
                if (place != null) Log.i(TAG, "Place: " + place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                // The error status is logged only when it carries a non-empty message.
                if (Utils.isNotEmpty(status.getStatusMessage()))
                    Log.d(TAG, status.getStatusMessage());
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            Log.d(TAG, " === " + results.get(0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is handled as the location permission answer. Updates start only when
        // exactly one permission came back granted and the check still passes.
        if (requestCode == 1) {
            if (permissions.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED && MainActivityHelper.checkPermission(this)) {
                locationUpdate();
            } else {
                showSnackbar(getString(R.string.permission_denied));
            }
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        AdUtils.loadBannerAd(this);
        // The built-in my-location button is hidden, and the blue dot is shown only with the
        // permission. ivCurrentLocation recentres on the start point instead.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        if (MainActivityHelper.checkPermission(this)) {
            mMap.setMyLocationEnabled(true);
        }

        // Endpoints from the launching intent get their markers here, because onCreate ran before
        // the map existed, and the camera then fits both.
        if (dest != null && from != null) {
            destMarker = mMap.addMarker(new MarkerOptions().position(dest).title("End Location").
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
            fromMarker = mMap.addMarker(new MarkerOptions().position(from).title("Start Location").
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
            centerRouteOnMap();
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 12));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // A Facebook interstitial that is not loaded or has been invalidated is destroyed and
        // rebuilt. The AdMob one is reloaded through AdUtils only when it is not loaded.
        if (!fbInterstitial.isAdLoaded() || fbInterstitial.isAdInvalidated()) {
            fbInterstitial.destroy();
            fbInterstitial = FbAdUtils.initiateInterstitial(this);
        }

        if (!mInterstitialAd.isLoaded())
            AdUtils.newInterstitialAd(this, mInterstitialAd);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Does nothing without the location permission. The first non-null fix once the map is ready
     * becomes the start point if none was picked, labelled "Current Location...". Every such fix
     * moves the camera to the start point at zoom 15, including a start the user picked. An
     * earlier fix only moves the point the map opens at.
     */
    private void locationUpdate() {
        if (MainActivityHelper.checkPermission(this)) {
            locationListener = MainActivityHelper.requestLocationUpdates(this, new tech.landario.streetview.interfaces.Callback<Location>() {
                @Override
                public void call(Location location) {
                    if (location == null) {
                        return;
                    }
                    RouteActivity.this.location = new LatLng(location.getLatitude(), location.getLongitude());
                    if (mMap == null) {
                        return;
                    }
                    if (from == null) {
                        from = new LatLng(location.getLatitude(), location.getLongitude());
                        etFrom.setText("Current Location...");
                        if (fromMarker == null) {
                            fromMarker = mMap.addMarker(new MarkerOptions().
                                    position(from).title("Start Position").
                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
                        } else {
                            fromMarker.setPosition(from);
                        }
                    }
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(from, 15));
                }
            });
        }
    }

    @Override
    public void onCameraIdle() {

        if (from == null) {
            from = mMap.getCameraPosition().target;
        } else {
            dest = mMap.getCameraPosition().target;
            findDirection();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivNavigation:
                // Needs both endpoints. The Google Maps app is asked to navigate to dest; for
                // example, dest (48.85, 2.35) gives "google.navigation:q=48.85,2.35". If
                // startActivity throws, such as when that app is absent, a browser URL with saddr
                // and daddr for both points opens instead.
                if (from != null && dest != null) {
                    try {
                        Uri uri = Uri.parse("google.navigation:q=" + dest.latitude + "," + dest.longitude);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=" + from.latitude + "," + from.longitude + "&daddr=" + dest.latitude + "," + dest.longitude));
                        startActivity(intent);

                    }
                } else
                    Toast.makeText(this, "Locations can't be empty", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ivFav:
                if (from != null && dest != null) {
                    AnimUtils.showHeartBeat(this, v);
                    // The new favourite holds both endpoints and distance 0. The dialog passes
                    // back the route, which is appended to the list read from AppSettings, and the
                    // whole list is saved again. Saving the same route twice stores it twice.
                    FavouriteRoute route = new FavouriteRoute(null,null,from, dest);
                    route.setDistance(0);
                    DialogUtils.askFavouriteRouteTitles(this, route, new tech.landario.streetview.interfaces.Callback<FavouriteRoute>() {
                        @Override
                        public void call(FavouriteRoute item) {
                            List<FavouriteRoute> favRoutes = AppSettings.getFavRoutes();
                            favRoutes.add(item);
                            AppSettings.setFavRoutes(favRoutes);
                        }
                    });
                } else
                    Toast.makeText(this, "Locations can't be empty", Toast.LENGTH_SHORT).show();
                break;
            case R.id.etFrom:
                // Both fields open the same search, and isFrom records which field asked.
                isFrom = true;
                MainActivityHelper.openSearchIntent(this);
                break;
            case R.id.etDestination:
                isFrom = false;
                MainActivityHelper.openSearchIntent(this);
                break;
            case R.id.ivCurrentLocation:
                // Recentres on the start point at zoom 15, which may be a picked place rather than
                // the device's position. Does nothing until both a start point and the map exist.
                if (from != null && mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(from, 15));
                }
                break;

        }
    }

    /**
     * Fits the camera to the box spanning both markers; for example, markers at (10, 20) and (12,
     * 25) give bounds from (10, 20) to (12, 25). fromMarker, destMarker and mMap must all be
     * non-null.
     */
    public void centerRouteOnMap() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(fromMarker.getPosition());
        builder.include(destMarker.getPosition());
        LatLngBounds bounds = builder.build();
        int padding = 50; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mMap.animateCamera(cu);
    }

    /**
     * Sends each endpoint as a "lat,lng" string, so (40.7, -74.0) becomes "40.7,-74.0", together
     * with the API key from resources. A progress dialog shows until either callback dismisses it.
     * The reply arrives asynchronously and draws on mMap, so the map must be ready by then.
     * Polylines from earlier calls stay on the map.
     */
    private void findDirection() {
        final ProgressDialog dialog = showProgressDialog();
        StreetExplorer.service.getDirections(from.latitude + "," + from.longitude, dest.latitude + "," + dest.longitude, getString(R.string.api_key)).enqueue(new retrofit2.Callback<DirectionResponseModel>() {
            @Override
            public void onResponse(Call<DirectionResponseModel> call, Response<DirectionResponseModel> response) {
                dialog.dismiss();
                // A non-successful HTTP reply and a network failure end in the same retry toast;
                // only a successful body is inspected.
                if (response.isSuccessful()) {
                    DirectionResponseModel model = response.body();

                    // Only "OK" carries routes. An empty status, "ZERO_RESULTS" and the error statuses
                    // mean no route was found.
                    if (!"OK".equals(model.getStatus())) {
                        Toast.makeText(RouteActivity.this, "No Result found", Toast.LENGTH_SHORT).show();

                    } else {
                        // Every route in the reply is drawn, each decoded from its overview
                        // polyline, 20 px wide in the blue colour resource.
                        for (RouteModel route : model.getRoutes()) {
                            Polyline polyline = route.getOverviewPolyline();
                            if (polyline != null) {
                                List<LatLng> latLngs = RoutesHelper.decodePolyLineOverview(polyline.getPoints());
                                // Routes whose polyline decodes to nothing are skipped, so no
                                // empty line is added.
                                if (Utils.isNotEmpty(latLngs)) {
                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.addAll(latLngs);
                                    polylineOptions.width(20);
                                    polylineOptions.color(ContextCompat.getColor(RouteActivity.this, R.color.blue));
                                    mMap.addPolyline(polylineOptions);
                                }
                            }
                        }
                    }
                } else
                    Toast.makeText(RouteActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<DirectionResponseModel> call, Throwable t) {
                dialog.dismiss();
                // String.valueOf turns a null message into the text "null" before logging.
                Log.d(TAG, String.valueOf(t.getMessage()));
                Toast.makeText(RouteActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases both Facebook ad objects, ends the MapView lifecycle and unregisters the
        // listener kept by locationUpdate.
        super.onDestroy();
        FbAdUtils.destroyBanner(adView);
        fbInterstitial.destroy();
        mapView.onDestroy();
        MainActivityHelper.removeLocationUpdates(this, locationListener);
    }

    @Override
    public void onBackPressed() {
        AdUtils.backPressLoadAd(this, mInterstitialAd);
    }
}
