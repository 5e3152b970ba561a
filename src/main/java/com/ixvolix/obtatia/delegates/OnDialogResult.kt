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
 * Maps a dialog result to its action. A null result only hides the popup, and results not listed
 * here are ignored.
 */
internal class OnDialogResult(
    private val result: ObtatiaFlowDialogResult?,
    private val impl: ObtatiaEventsHandlerImpl,
) : () -> Unit {
    override fun invoke() {
        when {
            result == AcceptUpdatedConditions -> {
                val useCase = impl.conditionsUseCase
                // Loading is set before launching, so the popup changes at once while
                // handleConditionsAcceptance runs later in scope.
                impl.popupState.value = ObtatiaServicePopup.Loading
                impl.scope.launch {
                    handleConditionsAcceptance(useCase, impl, AcceptUpdatedConditions)
                }
            }
            result == WelcomeAcceptConditions -> {
                // This is the same acceptance path as updated conditions, but with the welcome use
                // case.
                val useCase = impl.welcomeUseCase
                impl.popupState.value = ObtatiaServicePopup.Loading
                impl.scope.launch {
                    handleConditionsAcceptance(useCase, impl, WelcomeAcceptConditions)
                }
            }
            result == RejectConditions -> {
                impl.navigator.close()
            }
            result is SeeConditionsLink -> {
                impl.navigator.navigate(
                    dest = impl.linkFactory.create(
                        result.link
                    ),
                )
            }
            result == OkBlocked -> {
                impl.navigator.close()
            }
            result == ExitObtatiaFlow -> {
                // All three steps run in order in one coroutine, so the navigator closes only
                // after the popup and state are cleared.
                impl.scope.launch {
                    impl.popupState.value = null
                    impl.useCase(newState = null)
                    impl.navigator.close()
                }
            }
            result == CancelObtatia -> {
                val currentState = impl.state.value
                // Only OnWay and OnPlace have a cancel event. Other states cancel without
                // tracking.
                when (val analyticsEvent = when (currentState) {
                    is ObtatiaState.OnWay -> AnalyticsEvent.CancelTaxiOnWayClick
                    is ObtatiaState.OnPlace -> AnalyticsEvent.CancelTaxiOnPlaceClick
                    else -> null
                }) {
                    null -> Unit
                    else -> impl.analytics.track(analyticsEvent)
                }
                // Tracking is done before the cancel coroutine is launched.
                impl.scope.launch {
                    impl.cancelObtatia()
                }
            }
            result == null -> {
                impl.popupState.value = null
            }
            // This only hides the popup. No permission request is made here.
            result == RequestNotificationsPermission -> {
                impl.popupState.value = null
            }
            else -> Unit
        }
    }
}
