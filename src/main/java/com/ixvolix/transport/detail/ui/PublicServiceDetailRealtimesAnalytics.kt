/*
 * After two seconds, reads the view model's lines and stop and may send one realtime-results
 * analytics event.
 */
package com.ixvolix.transport.detail.ui

import app.analytics3.ServicesEvent
import kotlinx.coroutines.delay
import com.ixvolix.core.utils.TextWrapper
import stopdetail.lineDescription

internal suspend fun sendRealtimesAnalytics(viewModel: PublicServiceDetailViewModelImpl) {
    delay(2000)
    // Read after the wait, so later updates are seen.
    val lines = viewModel.linesFlow.value
    val stop = viewModel.stopFlow.value?.id

    // Skipped below three lines or without a stop id.
    if (lines.size >= 3 && stop != null) {
        viewModel.analytics.onEvent(
            ServicesEvent.StopDetailRealtimesResults(
                stop,
                // true when any line description is not a blank literal
                lines.any { (lineDescription(it) as? TextWrapper.Literal)?.text?.isBlank() != true }
            )
        )
    }
}
