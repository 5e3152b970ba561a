package com.ixvolix.belvotra.map.services.vehicles;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The older Java version's shared vehicle (a car or moto of a sharing company), written from its callers: the
 * company's id as its type (stored with the vehicle, so that MapServicesManager's deserializer picks the subclass
 * again), the company's name, and what each subclass tells for the map and its info window.
 */
public abstract class Vehicle implements Serializable {

    @SerializedName("type")
    private String type;

    @SerializedName("company_name")
    private String companyName;

    public void setType(String type) {
        this.type = type;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTitle() {
        return getCompanyName();
    }

    public abstract LatLng getLatLng();

    public abstract String getDescription1(Context context);

    public abstract String getDescription2(Context context);

    public abstract String getDeeplink();

    public abstract @DrawableRes int getResourceCompany();

    public abstract @DrawableRes int getResourceMarker();
}
