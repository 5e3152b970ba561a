/*
 * Converts the taxi API's ride, start-ride answer and status into the app's ride types.
 * toPicmiRide reads dates through parseTimeOrNull and works out the taxi type and the minutes to
 * pickup from the current clock. toStartRideResult wraps that ride with the optional taxi stop,
 * and toRideStatus maps each server status to one app status.
 */
package mapping

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.network.obtatia.ObtatiaRideData
import com.ixvolix.network.obtatia.ObtatiaStartRideData
import com.ixvolix.network.obtatia.RideStatusData
import com.ixvolix.network.obtatia.TaxiTypeData
import com.ixvolix.obtatia.presentation.TaxiInfo
import ride.PicmiRide
import ride.RideStatus
import ride.StartRideResult
import ride.TaxiStop
import ride.TaxiStopInfo

/** Maps the taxi API's ride to the app's ride; an unreadable date counts as a missing one. */
fun ObtatiaRideData.toPicmiRide(): PicmiRide {
    // Parsed once and used only for the minutes below. A missing or unreadable date leaves
    // minutesToPickUp null. A pickup 150 000 ms ahead gives 150000 / 60000 = 2, because integer
    // division drops the rest. A pickup time already past is clamped to 0.
    val expectedPickup = dateExpectedPickup?.let(::parseTimeOrNull)
    return PicmiRide(
        id = id,
        status = status.toRideStatus(),
        address = address,
        location = Location(location.latitude, location.longitude),
        identifierPin = matchPin,
        // The request sends pmr for the adapted taxi and the seat count of the type as occupants.
        taxiType = when {
            // pmr is checked first, so an adapted taxi request stays LimitedMobilityCompatible
            // whatever its occupant count.
            pmr -> TaxiType.LimitedMobilityCompatible
            // Only a count above the standard type's seats gives Big; a count equal to it stays
            // Standard.
            occupants > TaxiTypeData.Standard.seats -> TaxiType.Big
            else -> TaxiType.Standard
        },
        answerDateLimit = dateLimitResponseUser?.let(::parseTimeOrNull),
        minutesToPickUp = expectedPickup?.let {
            ((it - System.currentTimeMillis()) / 60_000L).coerceAtLeast(0L).toInt()
        },
        taxiDistance = distanceExpectedPickup,
        taxiInfo = vehicle?.let {
            // Brand and model are joined with one space, and a missing licence number becomes an
            // empty string.
            TaxiInfo(
                brand = "${it.brand} ${it.model}",
                plate = it.plateNumber,
                licenseNumber = it.licenceNumber?.toString().orEmpty(),
            )
        },
    )
}

fun ObtatiaStartRideData.toStartRideResult(): StartRideResult =
    StartRideResult(
        ride = ride.toPicmiRide(),
        stop = taxiStop?.let {
            // Without a taxi stop in the answer, the result's stop is null.
            TaxiStop(stopId = it.stopId, address = it.address, location = Location(it.latitude, it.longitude))
        },
    )

/**
 * The when has no else branch, so a new server status will not compile until it is given an app
 * status here.
 */
fun RideStatusData.toRideStatus(): RideStatus = when (this) {
    RideStatusData.Searching -> RideStatus.Searching
    RideStatusData.TaxiAvailable -> RideStatus.TaxiAvailable
    RideStatusData.OnWay -> RideStatus.OnWay
    RideStatusData.OnPlace -> RideStatus.OnPlace
    RideStatusData.Served -> RideStatus.Served
    RideStatusData.CanceledCloseTaxiStop -> RideStatus.CancelledCloseTaxiStop
    RideStatusData.CanceledExclusionZone -> RideStatus.CancelledExclusionZone
    RideStatusData.CanceledHighDemand -> RideStatus.CancelledHighDemand
    RideStatusData.CanceledTaxiUnavailable -> RideStatus.CancelledTaxiUnavailable
    RideStatusData.CanceledError -> RideStatus.CancelledError
    RideStatusData.CanceledNobody -> RideStatus.CancelledNobodyAccepted
    RideStatusData.CanceledUserNoAnswer -> RideStatus.CancelledUserNoAnswer
    RideStatusData.CanceledUser -> RideStatus.CancelledByUser
    RideStatusData.CanceledDriver -> RideStatus.CancelledByDriver
    RideStatusData.CanceledUserNoAccept -> RideStatus.CancelledUserNoAccept
    RideStatusData.CanceledOutOfAMB -> RideStatus.CancelledOutOfAmb
    RideStatusData.CanceledBO -> RideStatus.CancelledBackOffice
}

/**
 * Any exception from the parser becomes null, so one bad date leaves that field empty and does not
 * fail the whole ride mapping.
 */
private fun parseTimeOrNull(text: String): Long? =
    try {
        TaxiStopInfo.TimeParser.parse(text)
    } catch (e: Exception) {
        null
    }
