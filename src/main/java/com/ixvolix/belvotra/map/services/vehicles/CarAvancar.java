/*
 * Maps one station record from a car-sharing feed onto the Vehicle contract used by the map. Gson
 * fills the annotated fields and the nested Address, Coordinates and Product objects from the
 * JSON, and the overridden getters turn them into a marker position, two text lines, a deeplink
 * and drawable resources. Missing nested objects never throw: the position falls back to 0,0, and
 * the street and type text fall back to an empty string.
 */
package com.ixvolix.belvotra.map.services.vehicles;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.ixvolix.belvotra.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarAvancar extends Vehicle implements Serializable {

    /**
     * VehicleCompanyDeserializer compares this value with the company "id" to pick this class, and
     * stores it on each parsed vehicle as its type.
     */
    public static String idCompany = "avancar";

    @SerializedName("display_name")
    private String displayName;

    /**
     * Number of vehicles at the station. It stays at Gson's default 0 when absent and is shown
     * through the avancar_available_vehicles string.
     */
    @SerializedName("num_vehicles")
    private int numVehicles;

    @SerializedName("address")
    private Address address;

    @SerializedName("coordinates")
    private Coordinates coordinates;

    @SerializedName("products")
    private List<Product> products;


    @Override
    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    @Override
    public String getDescription1(Context context) {
        // A record without an address object gives an empty first line instead of null.
        return address != null ? address.getStreet() : "";
    }

    @Override
    public String getDescription2(Context context) {
        // Joins the vehicle count and the type list with " | ". When products is null, getTypes
        // returns "" without formatting, so the line ends in " | ".
        return getNumVehicles(context) + " | " + getTypes(context);
    }

    private String getDisplayName() {
        return displayName;
    }

    /**
     * Without a coordinates object, both getters return 0, which puts the marker at 0,0.
     */
    private double getLatitude() {
        return coordinates != null ? coordinates.getLat() : 0;
    }

    private double getLongitude() {
        return coordinates != null ? coordinates.getLng() : 0;
    }

    private String getNumVehicles(Context context) {
        return context.getString(R.string.avancar_available_vehicles, numVehicles);
    }

    /**
     * Builds a comma-separated list of distinct product labels in first-seen order and formats it
     * with avancar_types. For example, labels A, B, A give "A, B". A null product list returns ""
     * and skips the formatting.
     */
    private String getTypes(Context context) {
        if(getProducts() == null)
            return "";

        List<String> types = new ArrayList<>();

        for(Product product : getProducts()) {
            String type = product.getLabel();
            // Labels are compared with equals, so each label appears once, at the position of its
            // first occurrence.
            if(!types.contains(type))
                types.add(type);
        }

        StringBuilder typesText = new StringBuilder();

        // The separator is appended only before the second and later labels, so there is no
        // leading or trailing comma.
        for(String type : types) {
            if(typesText.length() > 0)
                typesText.append(", ");

            typesText.append(type);
        }

        return context.getString(R.string.avancar_types, typesText.toString());
    }


    /**
     * Gson fills all five fields, but this class reads only street.
     */
    private static class Address implements Serializable {

        @SerializedName("region_name")
        private Object regionName;

        @SerializedName("street")
        private String street;

        @SerializedName("country_code")
        private String countryCode;

        @SerializedName("postal_code")
        private String postalCode;

        @SerializedName("city")
        private String city;

        String getStreet() {
            return street;
        }
    }


   private static class Coordinates implements Serializable {

        @SerializedName("lng")
        private double lng;

        @SerializedName("lat")
        private double lat;

        double getLat() {
            return lat;
        }

        double getLng() {
            return lng;
        }

    }

    /**
     * Each product contributes only its label, which getTypes reads.
     */
    private static class Product implements Serializable {

        @SerializedName("type")
        private String type;

        @SerializedName("label")
        private String label;

        public String getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

    }

    private List<Product> getProducts() {
        return products;
    }

    @Override
    public String getDeeplink() {
        return "https://play.google.com/store/apps/details?id=com.zc.avancar";
    }

    @Override
    public @DrawableRes int getResourceCompany() {
        return R.drawable.ic_avancar_white;
    }

    @Override
    public @DrawableRes int getResourceMarker() {
        return R.drawable.marker_avancar;
    }

}
