/*
 * Holds one bike-share station from the information feed, filled reflectively from the JSON so
 * that field names follow the payload keys, plus a live status attached separately. Position,
 * name, capacity and electric type come from its own fields. Free slots, bike counts, operational
 * state and the map marker all read the attached BicingStationStatus, so setStationStatus must run
 * before any of them.
 */
package com.ixvolix.belvotra.map.services.bicing;

import androidx.annotation.DrawableRes;

import com.ixvolix.belvotra.R;
import com.google.android.gms.maps.model.LatLng;

public class BicingStation {

    private int station_id;

    private String name;
    private double lat;
    private double lon;
    private String physical_configuration;
    private int capacity;
    private double nearby_distance;
    private double altitude;
    private String address;
    private String post_code;

    private BicingStationStatus stationStatus;

    public int getStation_id() {
        return station_id;
    }

    private double getLatitude() {
        return lat;
    }

    private double getLongitude() {
        return lon;
    }

    public int getSlots() {
        return capacity;
    }

    public LatLng getPosition() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public String getName() {
        return name;
    }

    public boolean isElectricStation() {
        // Compares literally against the feed's configuration string, and a missing value gives
        // false.
        return "ELECTRICBIKESTATION".equals(physical_configuration);
    }


    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    // Status
    public void setStationStatus(BicingStationStatus stationStatus) {
        this.stationStatus = stationStatus;
    }

    public boolean isOperational() {
        return stationStatus.isOperational();
    }

    public int getFreeSlots() {
        return stationStatus.getFreeSlots();
    }

    public int getMechanicalBikes() {
        return stationStatus.getMechanicalBikes();
    }

    public int getElectricBikes() {
        return stationStatus.getElectricBikes();
    }

    @DrawableRes
    public int getResourceMarker() {
        // Out-of-service stations get the closed marker. Zero or negative capacity also stops
        // here, so the division below never divides by zero.
        if (!stationStatus.isOperational() || getSlots() <= 0) {
            return R.drawable.map_station_closed;
        }

        // Truncated integer percentage of capacity holding bikes. For example, 5 bikes in 20 slots
        // gives 25 and the 25 marker, and 1 bike in 200 gives 0 and the empty marker. More bikes
        // than capacity gives over 100, which falls through to the closed marker.
        int emptiness = (stationStatus.getBikes() * 100) / getSlots();
        if (emptiness == 0) {
            return R.drawable.map_station_manual_0;
        }

        if (emptiness < 33) {
            return R.drawable.map_station_manual_25;
        }

        if (emptiness < 66) {
            return R.drawable.map_station_manual_50;
        }

        if (emptiness < 100) {
            return R.drawable.map_station_manual_75;
        }

        if (emptiness == 100) {
            return R.drawable.map_station_manual_100;
        }

        return R.drawable.map_station_closed;
    }
}
