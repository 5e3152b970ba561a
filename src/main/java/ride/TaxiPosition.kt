package ride

import com.ixvolix.commons.location.Location

/** Where the assigned taxi is, and when it is expected at the pickup (epoch milliseconds). */
data class TaxiPosition(
    val location: Location,
    val expectedArrival: Long,
)
