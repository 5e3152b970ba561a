/*
 * Holds one company entry of a feed together with the vehicles parsed for it.
 * VehicleCompanyDeserializer builds it, and VehiclesAPI flattens its vehicle list.
 */
package com.ixvolix.belvotra.map.services.vehicles;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleCompany {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Filled through the constructor from the feed's "items" array, not by Gson field matching.
     */
    private List<Vehicle> vehicles;

    public String getName() {
        return name;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    public VehicleCompany(String id, List<Vehicle> vehicles) {
        this.id = id;
        this.vehicles = vehicles;
    }

}
