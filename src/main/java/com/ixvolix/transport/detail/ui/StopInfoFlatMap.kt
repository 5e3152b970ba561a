/*
 * Runs the use case with a stop's code, slug and name to get real-time results, then forwards
 * every value of the returned flow in order to the receiving collector.
 */
package com.ixvolix.transport.detail.ui

import app.transit.RealTimesParams
import com.ixvolix.transport.domain.models.Stop
import usecase.UseCase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<Any?>.emitStopInfo(
    useCase: UseCase,
    stop: Stop?
) {
    // without a stop a single null is emitted
    emitAll(
        stop?.let {
            // This branch runs only for a non-null stop, and the null emitted for a missing stop
            // shares the same Any? collector type.
            useCase.execute(
                    RealTimesParams(
                        it.code,
                        it.slug,
                        it.name,
                    )
                )
        } ?: flowOf(null)
    )
}
