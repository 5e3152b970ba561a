package ride

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.obtatia.presentation.TaxiInfo

/**
 * A taxi ride as the taxi API reports it (see mapping.toPicmiRide). Times are epoch milliseconds.
 */
data class PicmiRide(
    val id: Int,
    val status: RideStatus,
    val address: String,
    val location: Location,
    val identifierPin: String,
    val taxiType: TaxiType,
    /** Until when the user may accept the offered taxi; null when no answer is asked for. */
    val answerDateLimit: Long?,
    /** Minutes until the expected pickup; null when the API gives no expected pickup. */
    val minutesToPickUp: Int?,
    /** Distance of the taxi to the pickup, in metres, when known. */
    val taxiDistance: Int?,
    val taxiInfo: TaxiInfo?,
    /** When the assigned taxi is expected at the pickup (epoch ms), once a driver has taken the ride. */
    val expectedPickupDate: Long? = null,
)
