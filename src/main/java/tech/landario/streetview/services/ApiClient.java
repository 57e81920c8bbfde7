package tech.landario.streetview.services;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the Maps web service. The system property streetview.api.url sets another base
 * URL, such as the stand-in server that runs and tests use.
 */
public class ApiClient {

    public static final String BASE_URL = "https://maps.googleapis.com/maps/api/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("streetview.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
