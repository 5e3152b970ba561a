package picmievents

import app.talnorix.RideEligibilityState
import app.talnorix.StartExistingObtatia
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import kotlinx.coroutines.flow.StateFlow
import com.ixvolix.obtatia.presentation.ObtatiaUserConfiguration
import obtatia.flow.ObtatiaFlowView
import picmiintent.ObtatiaOrigin

/**
 * Handles the events of the obtatia (taxi) flow: the one handler that the app shell (enabled while
 * the app is in the foreground, refreshed on start, taxi notifications) and the flow screen share.
 * The flow screen's view model and its files call it by the names below.
 */
interface ObtatiaEventsHandler : ObtatiaFlowView {

    /** The flow screen shows. */
    fun start() = onObtatiaFlowShown()

    /** The flow screen is gone. */
    fun clear() = onObtatiaFlowHidden()

    /** The popup the flow screen shows over its content. */
    val servicePopup: StateFlow<ObtatiaServicePopup?> get() = observeServiceDialog()

    /** The flow screen's cancel button: asks whether to cancel the ride. */
    fun onCancelServiceClicked() = onBack()

    fun handleDialogResult(result: ObtatiaFlowDialogResult?) = onDialogResult(result)

    /** Shows what the user's standing asks for before a ride (conditions, blocks), or nothing. */
    fun handleRideEligibility(state: RideEligibilityState) = showDriverCard(state)

    /** A ride was requested from [choosingLocation]: its state follows the service's answer. */
    fun bindDriver(choosingLocation: ObtatiaUserConfiguration.TaxiChoice, startObtatiaResult: StartExistingObtatia) =
        bindDriver(ObtatiaOrigin.FromLocation(choosingLocation.selectedLocation, choosingLocation.taxiType), startObtatiaResult)

    /** Shows [dialog]'s error; its positive button answers [onPositiveDialogResult]. */
    fun showDialogResult(dialog: UiApiError, onPositiveDialogResult: ObtatiaFlowDialogResult?) =
        showApiError(dialog, onPositiveDialogResult)
}
