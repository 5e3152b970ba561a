/*
 * Closed set of range states: battery level, distance in metres, or Unknown.
 */
package app.stations.model

sealed class RemainingRange {

    data class Battery(val remainingPower: Int) : RemainingRange()
    data class Distance(val remainingDistanceInMetres: Int) : RemainingRange()
    object Unknown : RemainingRange()

}
