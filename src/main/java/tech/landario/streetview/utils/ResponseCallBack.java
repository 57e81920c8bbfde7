package tech.landario.streetview.utils;

import retrofit2.Call;
import retrofit2.Response;

import tech.landario.streetview.interfaces.Callback;

/**
 * Hands the body of a successful response to the callback, and null for an error status or a
 * failed request.
 */
public class ResponseCallBack<T> implements retrofit2.Callback<T> {

    private final Callback<T> callback;

    public ResponseCallBack(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        callback.call(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callback.call(null);
    }
}
