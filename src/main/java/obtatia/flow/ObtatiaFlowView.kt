package obtatia.flow

import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import app.talnorix.RideEligibilityState
import app.talnorix.StartExistingObtatia
import stops.Stop2
import navigation.events.ScreenResultHandler
import taxi.TaxiPosition
import zm.n_2

interface ObtatiaFlowView : ScreenResultHandler {

    fun stateFlow(): n_2

    fun dismissFlow()

    fun showAction(action: TaxiPosition)

    fun onRetry()

    fun eventFlow(): n_2

    fun showNotification(status: ObtatiaNotificationStatus)

    fun showDialogResult(result: ObtatiaFlowDialogResult)

    /**
     * driver is nullable, so implementations must handle a null Stop2 while still receiving the
     * obtatia.
     */
    fun bindDriver(driver: Stop2?, obtatia: StartExistingObtatia)

    fun onBack()

    fun setLoading(loading: Boolean)

    fun resetFlow()

    fun showTimeout()

    fun finish()

    /**
     * flow and fallback default to null, so callers may pass only the error.
     */
    fun showApiError(
        error: UiApiError,
        flow: ObtatiaFlowDialogResult? = null,
        fallback: ObtatiaFlowDialogResult? = null,
    )

    fun showDriverCard(card: RideEligibilityState)
}
