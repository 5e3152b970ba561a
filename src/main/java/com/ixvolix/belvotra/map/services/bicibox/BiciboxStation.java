/*
 * Holds one station as parsed by Gson from the service JSON and saved back to preferences. It
 * turns its free-box count into a three-level state and picks the matching map marker drawable
 * from that state.
 */
package com.ixvolix.belvotra.map.services.bicibox;

import androidx.annotation.DrawableRes;

import com.ixvolix.belvotra.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class BiciboxStation {

    /**
     * getStationState compares numEmpty with these: above 3 is OK, 1 to 3 is LOW, and 0 or below
     * is EMPTY.
     */
    private static final int THRESHOLD_ORANGE = 0;
    private static final int THRESHOLD_GREEN = 3;

    public enum State {EMPTY, LOW, OK};

    @SerializedName("Code") long id;
    @SerializedName("AvailableBoxes") int numEmpty;
    @SerializedName("Address") String address;
    @SerializedName("distancia") int distance;
    @SerializedName("Latitude") float lat;
    @SerializedName("Longitude") float lng;
    @SerializedName("City") String town;
    @SerializedName("Name") String name;
    @SerializedName("BusyBoxes") int numFull;
    @SerializedName("preferit") boolean favorite;
    Long _id;

    /**
     * No-arg constructor for Gson to use when it builds instances.
     */
    public BiciboxStation() {}

    BiciboxStation(long id, int numEmpty, String address, int distance, float lat, float lng, String town, String name, int numFull, boolean favorite) {
        this.id = id;
        this.numEmpty = numEmpty;
        this.address = address;
        this.distance = distance;
        this.lat = lat;
        this.lng = lng;
        this.town = town;
        this.name = name;
        this.numFull = numFull;
        this.favorite = favorite;
    }

    public long getId() {
        return id;
    }

    public int getNumEmpty() {
        return numEmpty;
    }

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public String getTown() {
        return town;
    }

    public String getName() {
        return name;
    }

    public int getNumFull() {
        return numFull;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean b) {
        favorite = b;
    }

    public LatLng getPosition() {
        return new LatLng(lat, lng);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BiciboxStation that = (BiciboxStation) o;

        if (distance != that.distance) return false;
        if (id != that.id) return false;
        if (Float.compare(that.lat, lat) != 0) return false;
        if (Float.compare(that.lng, lng) != 0) return false;
        if (numEmpty != that.numEmpty) return false;
        if (numFull != that.numFull) return false;
        if (!address.equals(that.address)) return false;
        if (!name.equals(that.name)) return false;
        return town.equals(that.town);
    }

    @Override
    public int hashCode() {
        int result;
        result = (int) (id ^ (id >>> 32));
        result = 31 * result + numEmpty;
        result = 31 * result + address.hashCode();
        result = 31 * result + distance;
        result = 31 * result + (lat != +0.0f ? Float.floatToIntBits(lat) : 0);
        result = 31 * result + (lng != +0.0f ? Float.floatToIntBits(lng) : 0);
        result = 31 * result + town.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + numFull;
        return result;
    }

    /**
     * Example: numEmpty 5 gives OK, 2 gives LOW, 0 gives EMPTY.
     */
    public State getStationState() {
        if (numEmpty > THRESHOLD_GREEN) return State.OK;
        if (numEmpty > THRESHOLD_ORANGE) return State.LOW;
        else return State.EMPTY;
    }

    @DrawableRes
    public int getResourceMarker(){
        // EMPTY shares the default branch, so the red marker is also the fallback.
        switch(getStationState()){
            case OK: return R.drawable.ic_bicibox_green;
            case LOW: return R.drawable.ic_bicibox_orange;
            case EMPTY: default: return R.drawable.ic_bicibox_red;
        }
    }
}
