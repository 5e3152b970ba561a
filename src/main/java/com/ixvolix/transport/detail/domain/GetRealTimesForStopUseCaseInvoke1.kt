/*
 * Builds a cold flow of real-time arrival maps for the stop named in params, keyed by line code
 * and destination.
 */
package com.ixvolix.transport.detail.domain

import app.transit.RealTime2
import app.transit.RealTimesParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.transport.model.TransportNode.Service2

internal class GetRealTimesForStopUseCaseInvoke1(
    private val useCase: GetRealTimesForStopUseCase,
    private val params: RealTimesParams,
) {
    operator fun invoke(
        stops: List<Service2>,
        realTimes: List<Service2>,
    ): Flow<Map<Pair<String, String>, List<RealTime2>>> =
        flow {
        // Each collection creates a new worker, so no polling state is shared between collectors.
        GetRealTimesForStopUseCaseInvoke11(stops, realTimes, useCase, params).collectTo(this)
    }
}
