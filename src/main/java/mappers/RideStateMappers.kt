package mappers

import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.obtatia.domain.ObtatiaState
import ride.PicmiRide

/** The state of a ride whose taxi has accepted it and is on its way to the pickup. */
fun PicmiRide.toOnWayState(): ObtatiaState =
    ObtatiaState.OnWay(
        id = ObtatiaId(id),
        pickupLocation = location,
        taxiLocation = null,
        taxiInfo = taxiInfo,
        minutesToPickup = minutesToPickUp,
        identifierPin = identifierPin,
    )

/**
 * The ride's taxi offer as the stored state. A priority offer is one the flow has not shown yet,
 * so it opens the flow when the app comes to the foreground.
 */
fun PicmiRide.toTaxiAvailable(isPriority: Boolean): ObtatiaState =
    ObtatiaState.TaxiAvailable(
        id = ObtatiaId(id),
        statusAlreadyDisplayed = !isPriority,
        answerDateLimit = answerDateLimit ?: 0L,
        taxiDistance = taxiDistance ?: 0,
        minutesToPickUp = minutesToPickUp ?: 0,
        address = address,
        pickupLocation = location,
        taxiType = taxiType,
    )
