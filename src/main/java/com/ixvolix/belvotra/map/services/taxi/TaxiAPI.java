/*
 * Fetches taxi stands with one asynchronous GET and passes the listener the unwrapped items list,
 * or calls onFailed with null.
 */
package com.ixvolix.belvotra.map.services.taxi;

import com.ixvolix.belvotra.map.services.ApiListener;
import com.ixvolix.belvotra.net.BaseRetrofitAPI;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

public class TaxiAPI extends BaseRetrofitAPI {
    private static final String TAXI_BASE_URL = "http://opendata.metro-area.example/";

    public interface TaxiAPIInterface {
        @GET("parades_taxi/search")
        Call<TaxiResponse> getTaxiStations();
    }

    public static void getTaxiStations(final ApiListener<List<TaxiStation>> listener) {
        TaxiAPIInterface api = getRetrofit(TAXI_BASE_URL).create(TaxiAPIInterface.class);
        api.getTaxiStations().enqueue(new Callback<TaxiResponse>() {
            @Override
            public void onResponse(Call<TaxiResponse> call, Response<TaxiResponse> response) {
                // A non-2xx status or an empty body gives a null body, which is reported as a
                // failure. A parsed body without an items key passes a null list to onResponse.
                TaxiResponse body = response.body();

                if (body != null) {
                    listener.onResponse(body.getStations());
                } else {
                    listener.onFailed(null);
                }
            }

            @Override
            public void onFailure(Call<TaxiResponse> call, Throwable t) {
                // The Throwable is not passed on, so the listener only learns that the call
                // failed.
                listener.onFailed(null);
            }
        });
    }
}
