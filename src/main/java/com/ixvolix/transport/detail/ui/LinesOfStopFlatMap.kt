/*
 * Emits into the receiving collector every value of the use case's flow for a stop's lines, which
 * it requests with the stop's id and name.
 */
package com.ixvolix.transport.detail.ui

import usecase.UseCase
import com.ixvolix.transport.domain.models.Stop
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import transport.model.LinesByStopParams

internal suspend fun FlowCollector<Any>.emitLinesOfStop(
    useCase: UseCase,
    stop: Stop,
) {
    emitAll(
        useCase.execute(
            LinesByStopParams(
                stop.id,
                stop.name,
            )
        )
    )
}
