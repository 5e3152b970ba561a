/*
 * Maps the result of an Obtatia flow dialog to its effect when invoked. Accepting conditions shows
 * a loading popup and runs the matching acceptance use case. Rejecting or blocking closes
 * navigation, and a conditions link opens a web view. Exiting clears the popup and the state
 * before closing, and cancelling logs a click for some states before cancelling the ride.
 * Suspending work runs in coroutines on the handler's scope, so invoke returns at once.
 */
package com.ixvolix.obtatia.delegates

import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.AcceptUpdatedConditions
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.CancelObtatia
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.ExitObtatiaFlow
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.OkBlocked
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.RejectConditions
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.RequestNotificationsPermission
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.SeeConditionsLink
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.WelcomeAcceptConditions
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import kotlinx.coroutines.launch
import app.analytics.AnalyticsEvent

/**
 * Holds one result and the handler it acts on; because it is a () -> Unit, it can be passed
 * wherever a plain callback is expected.
 */
internal class OnDialogResult(
    private val result: ObtatiaFlowDialogResult?,
    private val impl: ObtatiaEventsHandlerImpl,
) : () -> Unit {
    override fun invoke() {
        when {
            result == AcceptUpdatedConditions -> {
                val useCase = impl.acceptConditionsUseCase
                // Loading is set before the launch, so the popup changes at once while the
                // acceptance call runs.
                impl.pendingServiceDialog.value = ObtatiaServicePopup.Loading
                impl.scope.launch {
                    impl.handleConditionsAcceptance(useCase, AcceptUpdatedConditions)
                }
            }
            result == WelcomeAcceptConditions -> {
                val useCase = impl.registerObtatiaUserUseCase
                impl.pendingServiceDialog.value = ObtatiaServicePopup.Loading
                impl.scope.launch {
                    impl.handleConditionsAcceptance(useCase, WelcomeAcceptConditions)
                }
            }
            result == RejectConditions -> {
                impl.navigator.close()
            }
            result is SeeConditionsLink -> {
                impl.navigator.navigate(
                    impl.navToWebViewDirections(
                        result.link
                    ),
                )
            }
            result == OkBlocked -> {
                impl.navigator.close()
            }
            result == ExitObtatiaFlow -> {
                impl.scope.launch {
                    impl.pendingServiceDialog.value = null
                    impl.setObtatiaStateUseCase(null)
                    impl.navigator.close()
                }
            }
            result == CancelObtatia -> {
                val currentState = impl.obtatiaState.value
                // Only OnWay and OnPlace map to a click event; in any other state nothing is
                // logged, but the cancel still runs.
                when (val analyticsEvent = when (currentState) {
                    is ObtatiaState.OnWay -> AnalyticsEvent.CancelTaxiOnWayClick
                    is ObtatiaState.OnPlace -> AnalyticsEvent.CancelTaxiOnPlaceClick
                    else -> null
                }) {
                    null -> Unit
                    else -> impl.analytics.logClick(analyticsEvent)
                }
                impl.scope.launch {
                    impl.cancelObtatia()
                }
            }
            // A null result, like a notifications permission request, only dismisses the pending
            // popup.
            result == null -> {
                impl.pendingServiceDialog.value = null
            }
            result == RequestNotificationsPermission -> {
                impl.pendingServiceDialog.value = null
            }
            else -> Unit
        }
    }
}
