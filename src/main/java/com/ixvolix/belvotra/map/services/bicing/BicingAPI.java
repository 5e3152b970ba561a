/*
 * Fetches the bike-share data as two separate asynchronous GET calls against the same base URL:
 * one for station descriptions, one for live station status. Each call builds its own Retrofit
 * service from getRetrofit. Each call reports to its ApiListener once, with onResponse and the
 * unwrapped station list when a body was parsed, or with onFailed and null otherwise. The two
 * results are independent here, so pairing them through BicingStation.setStationStatus is the
 * caller's job, and it must happen before BicingStation's status getters are read.
 */
package com.ixvolix.belvotra.map.services.bicing;

import com.ixvolix.belvotra.map.services.ApiListener;
import com.ixvolix.belvotra.net.BaseRetrofitAPI;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

public class BicingAPI extends BaseRetrofitAPI {
    private static final String BICING_API_URL = "https://api.bsmsa.eu/ext/api/bsm/gbfs/v2/en/";

    public interface BicingAPIInterface {
        @GET("station_information")
        Call<BicingStationsInfoResponse> getBicingStationsInfo();

        @GET("station_status")
        Call<BicingStationsStatusResponse> getBicingStationsStatus();
    }

    public static void getBicingStationsInfo(final ApiListener<List<BicingStation>> listener) {
        BicingAPIInterface api = getRetrofit(BICING_API_URL).create(BicingAPIInterface.class);
        api.getBicingStationsInfo().enqueue(new Callback<BicingStationsInfoResponse>() {
            @Override
            public void onResponse(Call<BicingStationsInfoResponse> call, Response<BicingStationsInfoResponse> response) {
                // response.body() is null for non-2xx responses as well as for empty bodies, so
                // HTTP errors end up in onFailed here rather than in onFailure.
                BicingStationsInfoResponse body = response.body();

                if (body != null) {
                    listener.onResponse(body.getStations());
                } else {
                    listener.onFailed(null);
                }
            }

            @Override
            public void onFailure(Call<BicingStationsInfoResponse> call, Throwable t) {
                // Network or conversion errors drop the Throwable, and the listener gets null, the
                // same as in the empty-body case.
                listener.onFailed(null);
            }
        });
    }

    public static void getBicingStationsStatus(final ApiListener<List<BicingStationStatus>> listener) {
        BicingAPIInterface api = getRetrofit(BICING_API_URL).create(BicingAPIInterface.class);
        api.getBicingStationsStatus().enqueue(new Callback<BicingStationsStatusResponse>() {
            @Override
            public void onResponse(Call<BicingStationsStatusResponse> call, Response<BicingStationsStatusResponse> response) {
                BicingStationsStatusResponse body = response.body();

                if (body != null) {
                    listener.onResponse(body.getStations());
                } else {
                    listener.onFailed(null);
                }
            }

            @Override
            public void onFailure(Call<BicingStationsStatusResponse> call, Throwable t) {
                listener.onFailed(null);
            }
        });
    }
}
