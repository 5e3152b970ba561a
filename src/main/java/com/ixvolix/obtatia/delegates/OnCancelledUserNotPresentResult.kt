/*
 * Handles the answer to the user-not-present cancellation: cancelling clears the state and closes
 * navigation, and otherwise the incident report opens and the click is logged.
 */
package com.ixvolix.obtatia.delegates

import kotlinx.coroutines.launch
import app.analytics.AnalyticsEvent

internal suspend fun ObtatiaEventsHandlerImpl.onCancelledUserNotPresentResult(
    cancelledByUser: Boolean,
) {
    if (cancelledByUser) {
        // Finish flow
        setObtatiaStateUseCase(null)
        navigator.close()
    } else {
        // Navigate to report incidence
        scope.launch {
            navigateToReportObtatiaIncidence()
        }
        analytics.logClick(
            event = AnalyticsEvent.ReportIncidenceClick,
        )
    }
}
