/*
 * Implements the distance contract with Android's Location.distanceBetween, which measures the
 * distance between the two coordinates in meters.
 */
package geo.distance

import com.ixvolix.commons.location.Location

class PlatformDistanceCalculator : DistanceCalculator {
    override fun distance(first: Location, second: Location): Float {
        // distanceBetween writes its answer into a caller-supplied array, and index 0 holds the
        // distance.
        val results = FloatArray(1)
        android.location.Location.distanceBetween(
            first.latitude,
            first.longitude,
            second.latitude,
            second.longitude,
            results
        )
        return results[0]
    }
}
