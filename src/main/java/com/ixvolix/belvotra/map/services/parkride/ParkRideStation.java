/*
 * One park-and-ride feature, where Gson fills the geometry and attributes objects. Each getter
 * copes with either being absent, giving a null name, zero capacity or a 0,0 position. The isAMB
 * flag is set through setIsAMB, which ParkRideAPI calls for layer-0 results, and it decides
 * whether getDeeplink returns a link or null.
 */
package com.ixvolix.belvotra.map.services.parkride;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class ParkRideStation {

    private Geometry geometry;
    private Attributes attributes;
    private boolean isAMB;

    public String getStationName() {
        return attributes == null ? null : attributes.getStationName();
    }

    public int getCapacity() {
        return attributes == null ? 0 : attributes.getCapacity();
    }

    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public boolean isAMB() {
        return isAMB;
    }

    public void setIsAMB() {
        this.isAMB = true;
    }

    private class Geometry {
        /**
         * x holds longitude and y holds latitude, so getLatLng swaps them into LatLng's
         * latitude-first order.
         */
        @SerializedName("x")
        double longitude;

        @SerializedName("y")
        double latitude;

        double getLongitude() {
            return longitude;
        }

        double getLatitude() {
            return latitude;
        }
    }

    private class Attributes {
        @SerializedName("NOM_ESTACI")
        String stationName;

        @SerializedName("CAPACITAT")
        int capacity;

        String getStationName() {
            return stationName;
        }

        public int getCapacity() {
            return capacity;
        }
    }

    private double getLatitude() {
        return geometry == null ? 0 : geometry.getLatitude();
    }

    private double getLongitude() {
        return geometry == null ? 0 : geometry.getLongitude();
    }

    public String getDeeplink() {
        if (isAMB()) {
            return "https://play.google.com/store/apps/details?id=cat.amb.parcandride";
        }

        return null;
    }
}
