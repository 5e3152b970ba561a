package picmiflow

import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

/** Shows a failed request of the taxi flow to the user. */
interface ApiErrorHandler {

    /**
     * positive and negative are the results of the dialog's buttons; both default to null, so
     * callers may pass only the error.
     */
    fun showApiError(
        uiApiError: UiApiError,
        positive: ObtatiaFlowDialogResult? = null,
        negative: ObtatiaFlowDialogResult? = null,
    )
}
