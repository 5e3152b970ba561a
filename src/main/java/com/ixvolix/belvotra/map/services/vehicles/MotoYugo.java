/*
 * Adapts one scooter from a second moto feed to the Vehicle contract. Gson reads latitude and
 * longitude directly as numbers, so no conversion is needed, and the battery text is shown as
 * delivered. The title is the company name that VehicleCompanyDeserializer sets after parsing.
 */
package com.ixvolix.belvotra.map.services.vehicles;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.ixvolix.belvotra.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MotoYugo extends Vehicle implements Serializable {

    public static String idCompany = "yugo";

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Missing coordinates keep Gson's default 0, which puts the marker at 0,0.
     */
    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    /**
     * Battery arrives as a string and is passed unchanged into yugo_battery.
     */
    @SerializedName("battery")
    private String battery;

    @Override
    public String getTitle() {
        return getCompanyName();
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(getLat(), getLng());
    }

    @Override
    public String getDescription1(Context context) {
        // The scooter name, not the numeric id, fills the moto_vehicle_id string.
        return context.getString(R.string.moto_vehicle_id, getName());
    }

    @Override
    public String getDescription2(Context context) {
        return context.getString(R.string.yugo_battery, getBattery());
    }

    private String getName() {
        return name;
    }

    private double getLat() {
        return lat;
    }

    private double getLng() {
        return lng;
    }

    private String getBattery() {
        return battery;
    }

    @Override
    public String getDeeplink() {
        return "https://play.google.com/store/apps/details?id=com.getyugo.app";
    }

    @Override
    public @DrawableRes int getResourceCompany() {
        return R.drawable.ic_yugo_white;
    }

    @Override
    public @DrawableRes int getResourceMarker() {
        return R.drawable.marker_yugo;
    }

}
