/*
 * Turns each upcoming-minutes value into a Long animation duration via AppUtils.animationDuration,
 * with the category taken from the view model's map state.
 */
package com.ixvolix.transport.home.ui

import app.ui.common.AppUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class AnimationDurationFlow(
    private val upstream: StateFlow<Int>,
    private val viewModel: HomeViewModel,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // The category is read once per value, so a change to the category alone emits nothing.
        upstream.collect {
            collector.emit(
                value =
                    AppUtils.animationDuration(
                        category = viewModel.mapState.category,
                        upcomingMinutes = it,
                    ),
            )
        }
    }
}
