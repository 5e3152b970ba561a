/*
 * Fetches a ride by id, re-fetching it after each poll delay while the fetch fails or the ride is
 * still searching, until the counted time passes the search timeout. The last result then becomes
 * a RideUpdate: an error, Idle if still searching after the timeout, or an update chosen by the
 * ride's status.
 */
package com.ixvolix.obtatia.domain

import com.ixvolix.commons.obtatia.ObtatiaId
import ride.RideStatus
import errors.toUiApiError
import kotlinx.coroutines.delay
import app.talnorix.GetObtatiaByIdUseCase
import app.talnorix.ObtatiaRepository
import app.talnorix.RideUpdate
import app.talnorix.SearchingRideChecks
import api.result.Result2 as MyResult
import ride.PicmiRide
import kotlin.time.Duration.Companion.seconds

internal class SearchObtatiaUseCaseImpl(
    private val userDataSource: ObtatiaRepository,
) : GetObtatiaByIdUseCase {

    override suspend fun invoke(id: ObtatiaId): RideUpdate {
        // Counts only the poll delays, not request time; for example, a 5-second delay and a
        // 30-second timeout give up to eight fetches, ending at 35 seconds.
        var elapsedTime = 0.seconds
        var result = userDataSource.getRideHistory(id.value)

        // Poll while the request fails or the ride is still searching, until the search timeout has passed
        while (
            (result is MyResult.Err || SearchingRideChecks.isSearchingRide(result))
            && (elapsedTime <= SearchingRideChecks.searchTimeout)
        ) {
            delay(SearchingRideChecks.pollDelay)
            elapsedTime += SearchingRideChecks.pollDelay
            result = userDataSource.getRideHistory(id.value)
        }

        return when {
            result is MyResult.Err -> RideUpdate.Error(result.error.toUiApiError())
            SearchingRideChecks.isSearchingRide(result) && (elapsedTime > SearchingRideChecks.searchTimeout) -> RideUpdate.Idle
            else -> {
                // Err results are handled above, so only Ok reaches this cast.
                val ride = (result as MyResult.Ok<PicmiRide>).value
                // Any status not matched below falls through to Cancelled.
                if (ride.status == RideStatus.Searching && ride.expectedPickupDate != null) {
                    RideUpdate.ExpectedPickupDateAssigned(ride)
                } else if (ride.status == RideStatus.TaxiAvailable) {
                    RideUpdate.Found(ride)
                } else if (ride.status == RideStatus.OnWay || ride.status == RideStatus.OnPlace) {
                    RideUpdate.OnWay(ride)
                } else RideUpdate.Cancelled(ride)
            }
        }
    }
}
