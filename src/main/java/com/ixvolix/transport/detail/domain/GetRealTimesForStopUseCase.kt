package com.ixvolix.transport.detail.domain

import com.ixvolix.commons.transport.Slug
import app.transit.RealTime2
import app.transit.RealTimesParams
import app.transit.TransitRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import app.transport.model.TransportNode
import usecase.UseCase

class GetRealTimesForStopUseCase(
    internal val repository: TransitRepository,
    private val getAllServiceForSlugUseCase: UseCase<Slug, Flow<List<TransportNode.Service2>>>
) : UseCase<RealTimesParams, Flow<Map<Pair<String, String>, List<RealTime2>>>> {
    /**
     * Each new pair of bus and public-transport service lists restarts the real-time request.
     * flatMapLatest cancels the previous flow and its pending local ticks.
     */
    override operator fun invoke(params: RealTimesParams): Flow<Map<Pair<String, String>, List<RealTime2>>> =
        getAllServiceForSlugUseCase(Slug("cat-bus"))
            .combine(
                getAllServiceForSlugUseCase(Slug("cat-transport-public"))
            ) { serviceForStopsForBuses, servicesForStopsForTrains ->
                // emits the first set and then "fake" updates each five seconds (updateRealTimesLocally)
                GetRealTimesForStopUseCaseInvoke1(this, params)(serviceForStopsForBuses, serviceForStopsForBuses + servicesForStopsForTrains)
            }.flatMapLatest { it }

    internal suspend fun updateRealTimesLocally(
        realTimes: Map<Pair<String, String>, List<RealTime2>>,
        block: suspend (Map<Pair<String, String>, List<RealTime2>>) -> Unit
    ) {
        // Six ticks five seconds apart simulate 30 seconds of countdown, then wait for the next
        // upstream emission.
        realTimes.repeat(times = 6, delay = 5_000) { block(it) }
    }
} // GetRealTimesForStopUseCase

private suspend inline fun Map<Pair<String, String>, List<RealTime2>>.repeat(
    times: Int,
    delay: Long,
    block: (Map<Pair<String, String>, List<RealTime2>>) -> Unit
) {
    var currentRealTimes = this
    for (tick in 1L..times) {
        kotlinx.coroutines.delay(delay)
        currentRealTimes =
            currentRealTimes.mapValues {
                it.value
                    // we filter, as to remove the items, if they are no longer valid
                    .filterNot {
                        // if it already went below -30, remove this item
                        it.arrivalTime?.let { it < -30 } ?: false
                    }
                    // each 5 seconds "tick", the time to arrive shortens by 5
                    .map {
                        it.copy(arrivalTime = it.arrivalTime?.minus(5))
                    } // map
            } // mapValues

        block(currentRealTimes)
    }
}
