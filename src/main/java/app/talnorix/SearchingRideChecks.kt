/*
 * A searching-ride test plus fixed timings: zero retries, three-second polling, one-minute
 * timeout.
 */
package app.talnorix

import ride.RideStatus
import com.ixvolix.core.result.GenericApiError
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import ride.PicmiRide
import api.result.Result2

internal object SearchingRideChecks {
    /**
     * True only for an Ok result whose ride is Searching with no expected pickup date; an error
     * result gives a null ride, so it gives false.
     */
    fun isSearchingRide(result: Result2<PicmiRide, GenericApiError>): Boolean {
        val ride = (result as? Result2.Ok)?.value
        return ride?.status == RideStatus.Searching &&
                ride?.expectedPickupDate == null
    }

    val retryCount = 0
    val pollDelay = 3.toDuration(DurationUnit.SECONDS)
    val searchTimeout = 1.toDuration(DurationUnit.MINUTES)
}
