package obtatia.flow

import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import app.talnorix.RideEligibilityState
import app.talnorix.StartExistingObtatia
import picmiintent.ObtatiaOrigin
import navigation.events.ScreenResultHandler
import ride.TaxiPosition
import kotlinx.coroutines.flow.StateFlow

interface ObtatiaFlowView : ScreenResultHandler {

    fun observeServiceDialog(): StateFlow<ObtatiaServicePopup?>

    fun onObtatiaFlowHidden()

    fun onNewTaxiLocation(newPosition: TaxiPosition)

    fun onRetry()

    fun observeEventPolling(): StateFlow<Int>

    fun showNotification(status: ObtatiaNotificationStatus)

    fun onDialogResult(result: ObtatiaFlowDialogResult?)

    /**
     * driver is nullable, so implementations must handle a null origin while still receiving the
     * obtatia.
     */
    fun bindDriver(driver: ObtatiaOrigin?, obtatia: StartExistingObtatia)

    fun onBack()

    fun setEnabled(enabled: Boolean)

    fun refresh()

    fun showAllowNotificationsDialog()

    fun onObtatiaFlowShown()

    /**
     * flow and fallback default to null, so callers may pass only the error.
     */
    fun showApiError(
        error: UiApiError,
        flow: ObtatiaFlowDialogResult? = null,
        fallback: ObtatiaFlowDialogResult? = null,
    )

    fun showDriverCard(card: RideEligibilityState)

    /** The minutes to the pickup that the driver who took the ride gave (0 until one did). */
    val stateFlow: StateFlow<Int> get() = observeEventPolling()

    /** The flow screen is destroyed. */
    fun finish() = onObtatiaFlowHidden()
}
