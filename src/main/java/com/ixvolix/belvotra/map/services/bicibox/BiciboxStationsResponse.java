/*
 * Gson target for the station service body: the Items array becomes stations, which BiciboxAPI
 * reads through getStations.
 */
package com.ixvolix.belvotra.map.services.bicibox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BiciboxStationsResponse {

    @SerializedName("Items")
    List<BiciboxStation> stations;

    public BiciboxStationsResponse() {
    }

    public BiciboxStationsResponse(List<BiciboxStation> stations) {
        this.stations = stations;
    }

    public List<BiciboxStation> getStations() {
        return stations;
    }


    /**
     * Result maps a numeric code and a timestamp string from JSON.
     */
    public static class Result {
        @SerializedName("code")
        int code;
        @SerializedName("timestamp")
        String timestamp;
    }
}
