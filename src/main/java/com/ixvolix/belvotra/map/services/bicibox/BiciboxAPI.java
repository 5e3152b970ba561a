/*
 * Requests the BiciboxStation list asynchronously with Retrofit and reports it through an
 * ApiListener.
 */
package com.ixvolix.belvotra.map.services.bicibox;

import com.ixvolix.belvotra.map.services.ApiListener;
import com.ixvolix.belvotra.net.BaseRetrofitAPI;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class BiciboxAPI extends BaseRetrofitAPI {

    public static void getBiciboxStations(final ApiListener<List<BiciboxStation>> listener){
        // getRetrofit comes from BaseRetrofitAPI and gets the service base URL, against which the
        // stations path is resolved.
        Retrofit retrofit = getRetrofit("https://stations-api.example/");
        BiciboxAPIInterface request = retrofit.create(BiciboxAPIInterface.class);
        Call<BiciboxStationsResponse> call = request.getBiciboxStations();
        // enqueue runs the request off the calling thread and answers through this callback.
        call.enqueue(new Callback<BiciboxStationsResponse>() {
            @Override
            public void onResponse(Call<BiciboxStationsResponse> call, Response<BiciboxStationsResponse> response) {
                // A response with no body, which Retrofit gives for non-success status codes, is
                // handled like a network failure, and both send onFailed with a null message.
                if(response.body() != null){
                    listener.onResponse(response.body().getStations());
                }else
                    listener.onFailed(null);
            }

            @Override
            public void onFailure(Call<BiciboxStationsResponse> call, Throwable t) {
                listener.onFailed(null);
            }
        });
    }

    public interface BiciboxAPIInterface{
        @GET("stations")
        Call<BiciboxStationsResponse> getBiciboxStations();
    }


}
