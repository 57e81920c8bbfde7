/*
 * Lets the user pick a search centre on a map and a place category, then asks the Retrofit service
 * for places of that category within "2000" of the centre and shows them in a list. The field
 * location is the shared search centre: onCameraIdle, onActivityResult and the location callback
 * write it, and findNearbyPlaces reads it. currentLocation holds the latest device fix and is used
 * by the current-location button and as the route start. updateView switches between map mode and
 * list mode, and onBackPressed reads that mode from rlMap's visibility. Map lifecycle events are
 * forwarded to the MapView, and Facebook and Google ads are loaded alongside.
 */
package tech.landario.streetview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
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

import retrofit2.Call;
import retrofit2.Response;

import tech.landario.streetview.adapters.NearbyPlacesAdapter;
import tech.landario.streetview.helpers.FbBannerListener;
import tech.landario.streetview.helpers.MainActivityHelper;
import tech.landario.streetview.interfaces.OnRecyclerClickListener;
import tech.landario.streetview.models.PlaceSingleModel;
import tech.landario.streetview.models.PlacesResponseModel;
import tech.landario.streetview.utils.AdUtils;
import tech.landario.streetview.utils.AnimUtils;
import tech.landario.streetview.utils.Constants;
import tech.landario.streetview.utils.FbAdUtils;
import tech.landario.streetview.utils.GeneralAdUtils;
import tech.landario.streetview.utils.Utils;

/**
 * Serves as the click listener for three views, the map-ready and camera-idle callback, and the
 * item-click receiver handed to each NearbyPlacesAdapter.
 */
public class NearbySearchActivity extends BaseActivity implements  View.OnClickListener,OnMapReadyCallback,GoogleMap.OnCameraIdleListener, OnRecyclerClickListener<PlaceSingleModel> {


    private static final String TAG = "NEARBY_SEARCH_SCREEN";
    /**
     * Gets its unit id in onCreate but is loaded only in onResume, whenever it is not already
     * loaded; both interstitials are passed to GeneralAdUtils when back leaves the screen.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd fbInterstitial;
    private AdView adView;
    /**
     * Its visibility is the mode flag: VISIBLE means map mode and GONE means list mode.
     */
    private View rlMap;
    private RecyclerView rvPlaces;
    private ImageView ivCurrentLocation;
    private TextView etLocation;
    private MapView mapView;
    private GoogleMap mMap;
    /**
     * Created in onMapReady; the null checks elsewhere add a marker if one does not exist yet.
     */
    private Marker marker;
    private PlacesResponseModel placesModel;
    private NearbyPlacesAdapter nearbyPlacesAdapter;
    private TextView tvGo;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Kept so onDestroy can remove the updates; it stays null if locationUpdate never ran with
     * permission granted.
     */
    private LocationListener locationListener;

    /**
     * Both points start at the default coordinates. locationUpdate() treats a location still at
     * them as "not yet chosen", so don't start it anywhere else.
     */
    private LatLng location=new LatLng(Constants.defaultLatitude, Constants.defaultLongitude),
            currentLocation=new LatLng(Constants.defaultLatitude, Constants.defaultLongitude);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_search);

        // The Facebook interstitial is created now and recreated in onResume when it is not loaded
        // or has been invalidated.
        fbInterstitial = FbAdUtils.initiateInterstitial(this);
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));

        adView=FbAdUtils.initiateBanner(this);
        // If the Facebook banner fails, AdUtils.loadBannerAd is used as a fallback.
        adView.setAdListener(new FbBannerListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                AdUtils.loadBannerAd(NearbySearchActivity.this);
            }
        });


        // Must run before mapView.onCreate, because init is what assigns mapView.
        init();



        // The MapView must get onCreate before getMapAsync. Later lifecycle events are forwarded
        // in onStart, onResume, onPause, onStop and onDestroy.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);



    }

    private void init() {
        etLocation=findViewById(R.id.etLocation);
        rvPlaces=findViewById(R.id.rvPlaces);
        ivCurrentLocation=findViewById(R.id.ivCurrentLocation);
        autoCompleteTextView=findViewById(R.id.autoTextView);

        // The dropdown only suggests Constants.CATEGORIES; tvGo checks only that the text is not
        // empty, so any typed text is sent as the query.
        ArrayAdapter<String> adapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,Constants.CATEGORIES);
        
        autoCompleteTextView.setAdapter(adapter);


      ivCurrentLocation.setOnClickListener(this);
        rlMap=findViewById(R.id.rlMap);
        rvPlaces.setLayoutManager(new LinearLayoutManager(this));
        // Starts as not clickable because the screen opens in map mode.
        rvPlaces.setClickable(false);
        etLocation.setOnClickListener(this);
        mapView=findViewById(R.id.mapView);
        tvGo=findViewById(R.id.tvGo);
        tvGo.setOnClickListener(this);
        AnimUtils.showHeartBeat(this,tvGo);
        // Gaining focus on the category field returns to map mode. Losing focus does nothing, so
        // clearFocus in the tvGo handler does not switch the view.
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    updateView(true);
                }
            }
        });





        // Without permission, a request is made; on a grant, onRequestPermissionsResult starts the
        // updates.
        if(!MainActivityHelper.checkPermission(this)){
            MainActivityHelper.requestPermission(this);
        }else{
            locationUpdate();
        }

        // After 5000 ms this loads the other banner as well, whatever the Facebook banner's
        // outcome.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdUtils.loadBannerAd(NearbySearchActivity.this);
            }
        },5000);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // If a fix arrived before the map was ready, location already holds that fix, because the
        // callback skips the marker when it is null, so the marker and camera start there at zoom
        // 13.
        mMap=googleMap;
        if(MainActivityHelper.checkPermission(this)){
            mMap.setMyLocationEnabled(true);
        }
       marker= mMap.addMarker(new MarkerOptions().position(location).title("Search Around Here").icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
        // Registered after the marker exists, so onCameraIdle normally finds one to move.
        mMap.setOnCameraIdleListener(this);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 13));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Updates start only when exactly one permission was
        // returned, it was granted, and the check still passes.
        if(requestCode == 1){
            if (permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && MainActivityHelper.checkPermission(this)){
                locationUpdate();
            }else{
                showSnackbar(getString(R.string.permission_denied));
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.etLocation:{
                // Shows the map first, then opens the place search; a chosen place comes back
                // through onActivityResult.
                updateView(true);
                MainActivityHelper.openSearchIntent(this);
            }break;

            case R.id.ivCurrentLocation:{
                // currentLocation is never null. Until a fix arrives, it holds the default
                // coordinates. marker is set in onMapReady together with mMap.
                if(currentLocation!=null && mMap!=null){
                    // Moves the marker to the fix and zooms to 12. The camera's later idle event
                    // also sets location to that fix.
                    marker.setPosition(currentLocation);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 12));
                }
            }break;

            case R.id.tvGo:{
                // The keyboard is hidden before the search so the results list is not covered.
                hideKeyboard();
                autoCompleteTextView.clearFocus();
                // A blank category shows a toast and stops without any request.
                if(Utils.isEmpty(autoCompleteTextView.getText())) {
                    Toast.makeText(this, "Category should not be empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                findNearbyPlaces();
            }break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the place search's result is handled. Other results are ignored here.
        if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, intent);
                if(place!=null){
                    // If the map is not ready yet, the place is only logged, and location and the
                    // address field stay unchanged.
                    if(place.getLatLng()!=null && mMap!=null){
                        location=place.getLatLng();
                        etLocation.setText(place.getAddress());
                        if(marker==null){
                            marker=mMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
                        }else{
                            marker.setPosition(location);
                        }
                        // Fits the place's viewport with 7 px padding. When that animation stops,
                        // onCameraIdle overwrites location with the camera target, which is the
                        // viewport's centre, not necessarily the place's own point.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(place.getViewport(), 7));
                    }

                    Log.i(TAG, "Place: " + place.getName());

                }

                if(place!=null){
                    Log.i(TAG, "Place: " + place.getName());
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // The status message is logged only when it is not empty.
                Status status = PlaceAutocomplete.getStatus(this, intent);
                if(Utils.isNotEmpty(status.getStatusMessage())){
                    Log.d(TAG, status.getStatusMessage());
                }

            }
        }
    }

    private void findNearbyPlaces(){
        // Each callback dismisses this dialog before it handles the outcome.
        final ProgressDialog progressDialog=showProgressDialog("Searching Places...");

        // The centre is sent as "latitude,longitude"; for example, a centre of 48.85, 2.35 becomes
        // "48.85,2.35".
        String location=this.location.latitude+","+this.location.longitude;
        String API_KEY=getString(R.string.api_key);
        // The typed category is the first argument. The call runs asynchronously, and Retrofit on
        // Android delivers the callbacks on the main thread, so the views can be touched in them.
        StreetExplorer.service.getNearbyPlaces (autoCompleteTextView.getText().toString(),location,"2000", API_KEY).enqueue(new retrofit2.Callback<PlacesResponseModel>() {
            @Override
            public void onResponse(Call<PlacesResponseModel> call, Response<PlacesResponseModel> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()){
                    placesModel=response.body();
                    // Only "OK" fills the list. A missing status, "ZERO_RESULTS" and the error
                    // statuses count as no result.
                    if("OK".equals(placesModel.getStatus())) {
                        // Each successful search builds a new adapter with the activity as its
                        // click listener, and it replaces the previous results.
                        nearbyPlacesAdapter=new NearbyPlacesAdapter(NearbySearchActivity.this,placesModel.getResults(),NearbySearchActivity.this);
                         // The adapter is assigned before updateView, so updateList(true) reaches
                         // the new adapter.
                         updateView(false);
                        rvPlaces.setAdapter(nearbyPlacesAdapter);
                    }else {
                        Toast.makeText(NearbySearchActivity.this, "No Result found", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(NearbySearchActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PlacesResponseModel> call, Throwable t) {
                // Failures dismiss the dialog, log and tell the user.
                progressDialog.dismiss();Log.d(TAG,String.valueOf(t.getMessage()));
                Toast.makeText(NearbySearchActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * In map mode the panel is visible, the adapter gets updateList(false) and the list ignores
     * clicks. List mode does the opposite. The adapter is touched only after a first successful
     * search.
     */
    private void updateView(boolean showMap) {
        if(showMap){
            rlMap.setVisibility(View.VISIBLE);
            if(nearbyPlacesAdapter!=null){
                nearbyPlacesAdapter.updateList(false);
            }
            rvPlaces.setClickable(false);

        }else{
            rlMap.setVisibility(View.GONE);
            if(nearbyPlacesAdapter!=null){
                nearbyPlacesAdapter.updateList(true);
            }
            rvPlaces.setClickable(true);
        }
    }

    @Override
    public void onCameraIdle() {
        // Every camera stop, whether from a user pan or from an animation, makes the camera target
        // the new search centre and moves the marker onto it.
        location=mMap.getCameraPosition().target;
        if(marker==null){
            marker=mMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
        }else{
            marker.setPosition(location);
        }

        // Re-centres on the same point at zoom 12, which undoes any zoom level the user had
        // chosen.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 12));
    }
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        // The MapView is resumed together with the activity.
        super.onResume();mapView.onResume();
        // A Facebook interstitial that is unloaded or invalidated is destroyed and replaced, so
        // the one shown on back is a fresh instance.
        if (!fbInterstitial.isAdLoaded() || fbInterstitial.isAdInvalidated()) {
            fbInterstitial.destroy();
            fbInterstitial = FbAdUtils.initiateInterstitial(this);
        }
        if(!mInterstitialAd.isLoaded()){
            AdUtils.newInterstitialAd(this,mInterstitialAd);
        }
    }

    @Override
    protected void onPause() {
        // The MapView is paused before the activity's own onPause.
        mapView.onPause();

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    private void locationUpdate() {
        if(MainActivityHelper.checkPermission(this)) {
            // The returned listener is stored so onDestroy can stop the updates.
            locationListener = MainActivityHelper.requestLocationUpdates(this, new tech.landario.streetview.interfaces.Callback<Location>() {
                @Override
                public void call(Location location) {

                    // Null fixes are skipped and leave currentLocation unchanged.
                    if (location == null) {
                        return;
                    }
                    currentLocation=new LatLng(location.getLatitude(), location.getLongitude());
                    // The search centre moves to the device fix only while it still holds the
                    // defaults; once the user has panned or picked a place, later fixes update
                    // currentLocation alone. The camera's stop hands back the defaults only to within
                    // a fraction of a pixel, so they are compared with that margin.
                    if(Math.abs(NearbySearchActivity.this.location.latitude-Constants.defaultLatitude)<1e-4 && Math.abs(NearbySearchActivity.this.location.longitude-Constants.defaultLongitude)<1e-4){
                        NearbySearchActivity.this.location=currentLocation;
                        // Before the map is ready, only location changes; onMapReady later places
                        // the marker there.
                        if(marker!=null) {
                            marker.setPosition(NearbySearchActivity.this.location);
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(NearbySearchActivity.this.location, 15));
                            if (MainActivityHelper.checkPermission(NearbySearchActivity.this)) {
                                // The map's own location button is turned off; ivCurrentLocation
                                // takes its place and gets the heartbeat animation.
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                                mMap.setMyLocationEnabled(true);
                                AnimUtils.showHeartBeat(NearbySearchActivity.this,ivCurrentLocation);
                            }
                        }
                    }




                }

            });
        }
    }

    @Override
    public void onBackPressed() {
        // In list mode, back shows the map panel again instead of leaving the screen.
        if(rlMap.getVisibility()==View.GONE)
            rlMap.setVisibility(View.VISIBLE);
        else
            GeneralAdUtils.showAdAndMoveBackward(this,mInterstitialAd,fbInterstitial);

    }

    @Override
    public void onItemClick(PlaceSingleModel model, int position) {
        // Opens RouteActivity from currentLocation, which still holds the defaults if no fix has
        // arrived, to the place's coordinates, with the names "Your Location" and the place's
        // name.
        if(model.getGeometry().getLocation()!=null && model.getGeometry().getLocation().getLng()!=null){
          startActivity(new Intent(this,RouteActivity.class).putExtra("ROUTE_TO",new LatLng(model.getGeometry().getLocation().getLat(),model.getGeometry().getLocation().getLng())).putExtra("ROUTE_FROM",currentLocation).putExtra("ROUTE_FROM_NAME","Your Location").putExtra("ROUTE_TO_NAME",model.getName()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Facebook banner, the interstitial, the map and the location updates are released
        // after the activity's own onDestroy.
        FbAdUtils.destroyBanner(adView);
        // Both Facebook ad objects are destroyed, the MapView gets its destroy event, and the
        // stored listener's updates are removed.
        fbInterstitial.destroy();
        mapView.onDestroy();
        MainActivityHelper.removeLocationUpdates(this, locationListener);
    }
}
