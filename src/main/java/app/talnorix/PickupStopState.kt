/*
 * Eight pickup stop states, of which only the two canceled-close cases carry data. The known-stop
 * case needs a stop id, address and location. The unknown-stop case may lack both address and
 * location, and both cases always keep the pickup location.
 */
package app.talnorix

import com.ixvolix.commons.location.Location

sealed class PickupStopState {
    object Idle : PickupStopState()
    data class CanceledCloseKnownTaxiStop(
        val stopId: String,
        val address: String,
        val location: Location,
        val pickUpLocation: Location,
    ) : PickupStopState()
    data class CanceledCloseUnknownTaxiStop(val address: String?, val location: Location?, val pickUpLocation: Location) : PickupStopState()
    object Nearby : PickupStopState()
    object Closed : PickupStopState()
    object Requested : PickupStopState()
    object Pending : PickupStopState()
    object Unavailable : PickupStopState()
}
