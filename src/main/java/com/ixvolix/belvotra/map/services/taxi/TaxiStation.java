/*
 * One taxi stand, with capacity and stop code kept as the strings the JSON gives.
 */
package com.ixvolix.belvotra.map.services.taxi;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class TaxiStation {

    @SerializedName("capacitat")
    private String capacity;

    @SerializedName("adreca")
    private String address;

    /**
     * Only the first coordinate pair is read, ordered longitude then latitude. For example, [[2.1,
     * 41.4]] gives latitude 41.4 and longitude 2.1, and a missing or short pair gives 0 for that
     * axis.
     */
    @SerializedName("geolocalitzacio")
    private double[][] location;

    @SerializedName("codi_parada")
    private String stopCode;

    public String getStopCode() {
        return stopCode;
    }

    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    private double getLatitude() {
        if (location == null || location.length <= 0 || location[0].length <= 1) {
            return 0;
        }

        return location[0][1];
    }

    private double getLongitude() {
        if (location == null || location.length <= 0 || location[0].length <= 0) {
            return 0;
        }

        return location[0][0];
    }

    public String getAddress() {
        return address;
    }

    public String getCapacity() {
        return capacity;
    }
}
