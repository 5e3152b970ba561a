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
