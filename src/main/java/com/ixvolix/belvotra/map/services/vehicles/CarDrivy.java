/*
 * Adapts one car listing from a peer-rental feed to the Vehicle contract. Unlike the other feeds,
 * coordinates, price and currency arrive as strings, so getLatLng parses them at read time and
 * getDescription2 builds a price label from the raw text. The deeplink comes from the record
 * itself, not from a constant.
 */
package com.ixvolix.belvotra.map.services.vehicles;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.ixvolix.belvotra.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarDrivy extends Vehicle implements Serializable {

    public static String idCompany = "drivy";

    /**
     * Latitude and longitude are kept as text and parsed only in getLatLng.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("description")
    private String description;

    @SerializedName("deeplink")
    private String deeplink;

    @SerializedName("price")
    private String price;

    @SerializedName("currency")
    private String currency;

    @SerializedName("address")
    private String address;

    @Override
    public LatLng getLatLng() {
        // Parsing runs in order. If latitude parses but longitude is null or malformed, the result
        // keeps the parsed latitude with longitude 0. A null string also lands in the catch,
        // because parseDouble throws on it.
        double lat = 0;
        double lng = 0;

        try {
            lat = Double.parseDouble(getLatitude());
            lng = Double.parseDouble(getLongitude());
        } catch(Exception e) {
            // Unparseable coordinates fall back to 0
        }

        return new LatLng(lat, lng);
    }

    @Override
    public String getDescription1(Context context) {
        return address;
    }

    @Override
    public String getDescription2(Context context) {
        // Joins the listing description and the formatted price with " | ".
        return getDescription() + " | " + getPriceDesc(context);
    }

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    private String getDescription() {
        return description;
    }

    private String getPriceDesc(Context context) {
        // Only the code "EUR" is replaced by the € sign; any other code is appended as is. For
        // example, price "35" with "USD" gives "35USD" inside drivy_price.
        String currency = "EUR".equals(getCurrency()) ? "€" : getCurrency();
        return context.getString(R.string.drivy_price, getPrice() + currency);
    }

    private String getPrice() {
        return price;
    }

    private String getCurrency() {
        return currency;
    }

    private String getLongitude() {
        return longitude;
    }

    private String getLatitude() {
        return latitude;
    }

    @Override
    public @DrawableRes int getResourceCompany() {
        return R.drawable.ic_drivy_white;
    }

    @Override
    public @DrawableRes int getResourceMarker() {
        return R.drawable.marker_drivy;
    }

}
