package com.ixvolix.obtatia.delegates

import app.analytics.AnalyticsEvent
import obtatia.flow.DelayConstants
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handles the completion of a Obtatia.
 *
 * Either goes to the incidence report or asks whether the user wants to give a rating.
 */
internal suspend fun ObtatiaEventsHandlerImpl.onObtatiaDone(
    confirmRequired: Boolean
) {
    // Without confirmation the Obtatia state is kept and the view stays open; only the incidence
    // report is opened.
    if (!confirmRequired) {
        // Go straight to reporting an incidence
        scope.launch {
            // Launched so tracking below does not wait for navigation.
            navigateToReportObtatiaIncidence()
        }
        analytics.logClick(AnalyticsEvent.ReportIncidenceClick)
        return
    }

    // Confirm if the user wants to give a rating
    val rateChoice = checkObtatiaInAppReviewConditionsUseCase(Unit)
    analytics.logEvent(AnalyticsEvent.InAppReviewShow(result = rateChoice))

    if (rateChoice) {
        // Signal the review request after a short delay.
        scope.launch {
            // The delayed signal runs in its own coroutine, so clearing the state and closing
            // below do not wait for it.
            delay(
                DelayConstants.retryDelay
            )
            val sender = inAppReviewEmitter.reviewRequests
            sender.send(Unit)
        }
    }

    // Clear the Obtatia state.
    setObtatiaStateUseCase(null)

    if (isObtatiaFlowVisible) {
        navigator.close()
    }
}
