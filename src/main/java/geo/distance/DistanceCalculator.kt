/*
 * Defines how to measure the distance between two locations as a Float.
 */
package geo.distance

import com.ixvolix.commons.location.Location

interface DistanceCalculator {
    fun distance(first: Location, second: Location): Float
}
