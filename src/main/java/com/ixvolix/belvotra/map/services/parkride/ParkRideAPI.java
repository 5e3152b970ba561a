/*
 * Loads park-and-ride stations from two layers of one map service by chaining the requests. Layer
 * 0 is fetched first and its stations are flagged with setIsAMB; only then is layer 1 requested
 * and appended to the same list. The listener is called once, with onResponse and the combined
 * list or with onFailed and null. The fixed query string sets the spatial filter and output
 * format, and only the layer id varies between calls.
 */
package com.ixvolix.belvotra.map.services.parkride;

import com.ixvolix.belvotra.map.services.ApiListener;
import com.ixvolix.belvotra.net.BaseRetrofitAPI;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class ParkRideAPI extends BaseRetrofitAPI {
    private static final String PARK_RIDE_BASE_URL = "https://ide.metro-area.example/geoserveis/rest/services/aparcaments_intercanvi/MapServer/";

    public interface ParkRideAPIInterface {
        @GET("{layerId}/query?geometryType=esriGeometryEnvelope&spatialRel=esriSpatialRelIntersects&returnGeometry=true&outFields=*&outSR=4326&f=pjson&inSR=3857&geometry=29809.32729037822,%204994213.461768959,%20447461.24984058127,%205195089.972102402&req_type=json")
        Call<ParkRideResponse> getParkRide(@Path("layerId") int layer);
    }

    public static void getParkRideStations(final ApiListener<List<ParkRideStation>> listenerMain) {
        // Final because the layer-0 callback reuses this service instance to request layer 1.
        final ParkRideAPIInterface api = getRetrofit(PARK_RIDE_BASE_URL).create(ParkRideAPIInterface.class);

        api.getParkRide(0).enqueue(new Callback<ParkRideResponse>() {
            @Override
            public void onResponse(Call<ParkRideResponse> call, Response<ParkRideResponse> response) {
                ParkRideResponse body = response.body();

                if (body != null) {
                    final List<ParkRideStation> result = body.getStations();
                    // Flagging happens before layer 1 is appended, so only layer-0 stations carry
                    // the flag and get a deeplink.
                    for (ParkRideStation station : result) {
                        station.setIsAMB();
                    }
                    api.getParkRide(1).enqueue(new Callback<ParkRideResponse>() {
                        @Override
                        public void onResponse(Call<ParkRideResponse> call, Response<ParkRideResponse> response) {
                            ParkRideResponse body = response.body();

                            if (body != null) {
                                // A null layer-1 body is not treated as an error, and layer 0 is
                                // delivered alone. When features are missing, getStations hands
                                // back a fresh ArrayList, so this list can still be extended.
                                result.addAll(body.getStations());
                            }
                            listenerMain.onResponse(result);
                        }

                        @Override
                        public void onFailure(Call<ParkRideResponse> call, Throwable t) {
                            // A transport failure on layer 1 throws away the layer-0 stations
                            // already fetched and reports failure.
                            listenerMain.onFailed(null);
                        }
                    });
                } else {
                    listenerMain.onFailed(null);
                }
            }

            @Override
            public void onFailure(Call<ParkRideResponse> call, Throwable t) {
                listenerMain.onFailed(null);
            }
        });
    }
}
