/*
 * Adapts one scooter from a moto feed to the Vehicle contract. Position arrives as a list and
 * range as an integer, and getLatLng and getDescription2 turn these into a map position and a
 * kilometre label. The title is the company name that VehicleCompanyDeserializer sets after
 * parsing.
 */
package com.ixvolix.belvotra.map.services.vehicles;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.ixvolix.belvotra.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MotoEcooltra extends Vehicle implements Serializable {

    public static String idCompany = "ecooltra";

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("license_plate")
    private String licensePlate;

    /**
     * Range in metres, converted to kilometres only for display.
     */
    @SerializedName("range")
    private int range;

    /**
     * The list holds longitude first, then latitude.
     */
    @SerializedName("position")
    private List<Double> position;

    @Override
    public String getTitle() {
        return getCompanyName();
    }

    @Override
    public LatLng getLatLng() {
        double longitude = 0;
        double latitude = 0;

        // Needs at least two non-null entries. For example, [2.17, 41.38] becomes LatLng(41.38,
        // 2.17). A null, short or partly null list leaves the marker at 0,0.
        if(position != null && position.size() > 1 && position.get(0) != null &&
                position.get(1) != null) {
            longitude = position.get(0);
            latitude = position.get(1);
        }

        return new LatLng(latitude, longitude);
    }

    @Override
    public String getDescription1(Context context) {
        return context.getString(R.string.moto_vehicle_id, getLicensePlate());
    }

    @Override
    public String getDescription2(Context context) {
        try {
            // Dividing by 1000f turns metres into kilometres: 1500 becomes 1.5 and is formatted as
            // "1.50". Format uses the default locale, so the decimal separator can be a comma.
            float kms = getRange() / 1000f;
            String distance = String.format("%.2f", kms);
            return context.getString(R.string.ecooltra_range, distance);
        } catch(Exception e) {
            return "";
        }

    }

    private String getLicensePlate() {
        return licensePlate;
    }

    private int getRange() {
        return range;
    }

    private List<Double> getPosition() {
        return position;
    }

    @Override
    public String getDeeplink() {
        return "https://ecooltra.app.link/iPHT05sSOI";
    }

    @Override
    public @DrawableRes int getResourceCompany() {
        return R.drawable.ic_ecooltra_white;
    }

    @Override
    public @DrawableRes int getResourceMarker() {
        return R.drawable.marker_ecooltra;
    }

}
