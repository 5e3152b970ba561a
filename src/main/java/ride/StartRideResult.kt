package ride

import com.ixvolix.commons.location.Location

/** The answer to a ride request: the ride, and the taxi stop the service proposes instead, if any. */
data class StartRideResult(
    val ride: PicmiRide,
    val stop: TaxiStop?,
)

/** A taxi stop proposed by the taxi API. */
data class TaxiStop(
    val stopId: String,
    val address: String,
    val location: Location,
)
