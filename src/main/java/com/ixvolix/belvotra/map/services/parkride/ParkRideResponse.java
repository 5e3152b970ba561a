/*
 * Maps the service's features array to stations and always returns a non-null list, using a new
 * empty ArrayList when the key is absent.
 */
package com.ixvolix.belvotra.map.services.parkride;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ParkRideResponse {

    @SerializedName("features")
    private List<ParkRideStation> stations;

    @NonNull
    public List<ParkRideStation> getStations() {
        return stations == null ? new ArrayList<ParkRideStation>() : stations;
    }
}
