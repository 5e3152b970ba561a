/*
 * Live state of one station from the status feed, filled reflectively from JSON keys.
 * BicingStation forwards its status getters here, and they read the bike and dock counts, the
 * nested per-type counts and the status string.
 */
package com.ixvolix.belvotra.map.services.bicing;

public class BicingStationStatus {

    private int num_bikes_available;
    private int station_id;
    private int num_docks_available;
    private int last_reported;
    private boolean is_charging_station;
    private int is_installed;
    private int is_renting;
    private int is_returning;
    private String status;
    /**
     * Per-type breakdown of available bikes. getMechanicalBikes and getElectricBikes dereference
     * it, so a payload without this object makes them throw.
     */
    private NumBikesAvailableTypes num_bikes_available_types;

    public static class NumBikesAvailableTypes {
        private int mechanical;
        private int ebike;

        public int getMechanical() {
            return mechanical;
        }

        public void setMechanical(int mechanical) {
            this.mechanical = mechanical;
        }

        public int getEbike() {
            return ebike;
        }

        public void setEbike(int ebike) {
            this.ebike = ebike;
        }
    }

    public int getStation_id() {
        return station_id;
    }

    public int getFreeSlots() {
        return num_docks_available;
    }

    public int getBikes() {
        return num_bikes_available;
    }

    public int getMechanicalBikes() {
        return num_bikes_available_types.getMechanical();
    }

    public int getElectricBikes() {
        return num_bikes_available_types.getEbike();
    }

    public boolean isOperational() {
        // Only the exact value IN_SERVICE counts as operational, and null or any other status does
        // not.
        return "IN_SERVICE".equals(status);
    }
}
