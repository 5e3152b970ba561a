/*
 * Orders objects by their distance to one fixed location, nearest first. The sort mode given at
 * construction picks the element type: mode 0 compares StopsWithLines through their stop, and any
 * other mode compares Station objects directly.
 */
package app.transport.stops2;

import com.ixvolix.commons.location.Location;

import com.ixvolix.transport.utils.TransportUiUtilsKt;

import checks.NullChecks;

import app.stations.model.Station;

import java.util.Comparator;

/**
 * The raw Comparator type lets any objects through, so elements that do not match the chosen mode
 * fail with a ClassCastException at the casts below.
 */
public final class LocationComparator implements Comparator {
    public final Location location;
    public final int sortMode;

    public LocationComparator(Location location, int i) {
        this.sortMode = i;
        this.location = location;
    }

    @Override
    public final int compare(Object o0, Object o1) {
        switch (this.sortMode) {
            case 0:
                Location location = this.location;
                StopsWithLines stopsWithLines = (StopsWithLines) o0;
                StopsWithLines stopsWithLines2 = (StopsWithLines) o1;
                NullChecks.checkParameter("$currentLocation", location);
                Number numberDistanceToLocation = TransportUiUtilsKt.distanceToLocation(stopsWithLines.stop, location);
                Number numberDistanceToLocation2 = TransportUiUtilsKt.distanceToLocation(stopsWithLines2.stop, location);
                // Double.compare gives a negative result when the first distance is smaller, e.g.
                // 120.0 against 450.0, so the closer stop sorts earlier.
                return Double.compare(numberDistanceToLocation.doubleValue(), numberDistanceToLocation2.doubleValue());
            default:
                Location location2 = this.location;
                Station station = (Station) o0;
                Station station2 = (Station) o1;
                NullChecks.checkParameter("$location", location2);
                NullChecks.checkExpression("first", station);
                double dDistanceToLocation = TransportUiUtilsKt.distanceToLocation(station, location2);
                NullChecks.checkExpression("second", station2);
                return Double.compare(dDistanceToLocation, TransportUiUtilsKt.distanceToLocation(station2, location2));
        }
    }
}
