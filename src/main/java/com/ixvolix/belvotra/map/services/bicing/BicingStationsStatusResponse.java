/*
 * Same shape as the information response, for the status feed: getStations reaches through the
 * data envelope, which must be present, and returns the stations list unchanged, possibly null.
 */
package com.ixvolix.belvotra.map.services.bicing;

import java.util.List;

public class BicingStationsStatusResponse {

    private Data data;

    public List<BicingStationStatus> getStations() {
        return data.getStations();
    }

    public static class Data {
        private List<BicingStationStatus> stations;

        public List<BicingStationStatus> getStations() {
            return stations;
        }
    }

}
