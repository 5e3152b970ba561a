/*
 * Fetches the car and moto feeds over Retrofit and hands listeners one flat list of vehicles.
 * getApi registers VehicleCompanyDeserializer on the GsonBuilder passed to getRetrofit, so each
 * endpoint's JSON array is read as VehicleCompany objects whose items are already typed Vehicle
 * subclasses. getCars and getMotos enqueue their call asynchronously, merge every company's
 * vehicles into one list, and report any failure as onFailed(null).
 */
package com.ixvolix.belvotra.map.services.vehicles;

import com.ixvolix.belvotra.map.services.ApiListener;
import com.ixvolix.belvotra.net.BaseRetrofitAPI;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

public class VehiclesAPI extends BaseRetrofitAPI {

    /**
     * A new builder and interface proxy are created on every getCars or getMotos call.
     */
    private static VehiclesAPIInterface getApi() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(VehicleCompany.class, new VehicleCompanyDeserializer());
        return getRetrofit("https://vehicles-data.example/", builder).create(VehiclesAPIInterface.class);
    }

    /**
     * Both endpoints return a JSON array of company objects with the same shape; only the path and
     * query differ.
     */
    public interface VehiclesAPIInterface {
        @GET("cotxes.json?AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1716671991&Signature=YOUR_CARS_SIGNATURE")
        Call<List<VehicleCompany>> getCars();

        @GET("motos.json?AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1716671991&Signature=YOUR_MOTOS_SIGNATURE")
        Call<List<VehicleCompany>> getMotos();
    }

    public static void getCars(final ApiListener<List<Vehicle>> listener) {
        Call<List<VehicleCompany>> call = getApi().getCars();

        call.enqueue(new Callback<List<VehicleCompany>>() {
            @Override
            public void onResponse(Call<List<VehicleCompany>> call,
                                   Response<List<VehicleCompany>> response) {
                // Retrofit leaves the body null for unsuccessful responses, so those go to
                // onFailed. An empty array still reaches onResponse as an empty list.
                if(response.body() != null) {
                    // Recopilate all items in incoming list
                    List<Vehicle> result = new ArrayList<>();
                    // The merged order follows the feed: all vehicles of the first company, then
                    // those of the next, and so on.
                    for(VehicleCompany vehicleCompany : response.body())
                        result.addAll(vehicleCompany.getVehicles());
                    listener.onResponse(result);
                } else {
                    listener.onFailed(null);
                }
            }

            @Override
            public void onFailure(Call<List<VehicleCompany>> call, Throwable t) {
                // The Throwable is dropped, so listeners get the same null signal as for a null
                // body.
                listener.onFailed(null);
            }
        });
    }


    /**
     * Same flow as getCars, against the moto endpoint.
     */
    public static void getMotos(final ApiListener<List<Vehicle>> listener) {
        Call<List<VehicleCompany>> call = getApi().getMotos();

        call.enqueue(new Callback<List<VehicleCompany>>() {
            @Override
            public void onResponse(Call<List<VehicleCompany>> call,
                                   Response<List<VehicleCompany>> response) {
                if(response.body() != null) {
                    // Recopilate all items in incoming list
                    List<Vehicle> result = new ArrayList<>();
                    for(VehicleCompany vehicleCompany : response.body())
                        result.addAll(vehicleCompany.getVehicles());
                    listener.onResponse(result);
                } else {
                    listener.onFailed(null);
                }
            }

            @Override
            public void onFailure(Call<List<VehicleCompany>> call, Throwable t) {
                listener.onFailed(null);
            }
        });
    }

}
