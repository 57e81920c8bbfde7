/*
 * Retrofit description of three GET endpoints: Street View metadata, directions between two
 * places, and place text search. Each path is resolved against the Retrofit base URL, and every
 * argument becomes the named query parameter. A returned Call does nothing until it is executed or
 * enqueued, and a null argument leaves that parameter out.
 */
package tech.landario.streetview.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import tech.landario.streetview.models.DirectionResponseModel;
import tech.landario.streetview.models.PlacesResponseModel;
import tech.landario.streetview.models.ResponseModel;

public interface APIService {

    @GET("streetview/metadata")
    Call<ResponseModel> getStreetView(@Query("size") String size,
                                      @Query("location") String location,
                                      @Query("radius") String radius,
                                      @Query("key") String key);

    @GET("directions/json")
    Call<DirectionResponseModel> getDirections(@Query("origin") String origin,
                                               @Query("destination") String destination,
                                               @Query("key") String key);

    @GET("place/textsearch/json")
    Call<PlacesResponseModel> getNearbyPlaces(@Query("query") String query,
                                              @Query("location") String location,
                                              @Query("radius") String radius,
                                              @Query("key") String key);


}
