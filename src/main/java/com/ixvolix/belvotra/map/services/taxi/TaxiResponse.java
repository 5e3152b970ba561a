/*
 * Maps the JSON items array to taxi stands, returned as parsed and null when the key is absent.
 */
package com.ixvolix.belvotra.map.services.taxi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaxiResponse {

    @SerializedName("items")
    private List<TaxiStation> stations;

    public List<TaxiStation> getStations() {
        return stations;
    }
}
