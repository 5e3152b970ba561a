/*
 * Unwraps the information feed's data envelope. getStations assumes the data object was present
 * and returns its list as parsed, which may be null.
 */
package com.ixvolix.belvotra.map.services.bicing;

import java.util.List;

public class BicingStationsInfoResponse {

    private Data data;

    public List<BicingStation> getStations() {
        return data.getStations();
    }

    public static class Data {
        private List<BicingStation> stations;

        public List<BicingStation> getStations() {
            return stations;
        }
    }
}
