/*
 * Turns a CustomViewDialog into a ComposeView by choosing an ObtatiaDialogState for each variant.
 * It hands that state, together with the context and view model, to the injected
 * ObtatiaCustomViewProvider. Variants that carry values, such as ObtatiaAcceptReject and
 * ObtatiaDriverAccepted, copy their fields into the state they build.
 */
package belvotra.ui

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import com.ixvolix.commons.navigation.dialogs.CustomViewDialog
import com.ixvolix.obtatia.delegates.ObtatiaCustomViewProvider
import app.dialogs.DialogViewModel
import picmiflow.ObtatiaDialogType as ObtatiaDialogState

class DialogViewFactory(
    val obtatiaProvider: ObtatiaCustomViewProvider
) : dialog.view.DialogViewFactory {
    /**
     * Calls the provider once per invocation and returns the view it produces unchanged.
     */
    override fun createView(
        which: CustomViewDialog,
        context: Context,
        viewModel: DialogViewModel
    ): ComposeView {
        // The when is an expression with no else, so Kotlin requires a branch for every
        // CustomViewDialog variant; adding a variant fails to compile until it gets one here.
        return when (which) {
        CustomViewDialog.ObtatiaDone -> obtatiaProvider.provide(
            ObtatiaDialogState.Dismissed,
            context,
            viewModel,
        )
        CustomViewDialog.ObtatiaNotPresent -> obtatiaProvider.provide(
            ObtatiaDialogState.Cancelled,
            context,
            viewModel,
        )
        is CustomViewDialog.ObtatiaAcceptReject -> obtatiaProvider.provide(
            ObtatiaDialogState.Confirming(
                which.distanceInMeters,
                which.minutesToArrive,
                which.answerLimitDate,
            ),
            context,
            viewModel,
        )
        is CustomViewDialog.ObtatiaCancelledByTaxi -> obtatiaProvider.provide(
            ObtatiaDialogState.Pending,
            context,
            viewModel,
        )
        is CustomViewDialog.ObtatiaDriverAccepted -> obtatiaProvider.provide(
            ObtatiaDialogState.Waiting(
                which.minutesToArrive,
                which.progressBarDuration,
            ),
            context,
            viewModel,
        )
        CustomViewDialog.ObtatiaCancelledByTimeout -> obtatiaProvider.provide(
            ObtatiaDialogState.Arrived,
            context,
            viewModel,
        )
        is CustomViewDialog.ObtatiaDriverCalling -> obtatiaProvider.provide(
            ObtatiaDialogState.Searching,
            context,
            viewModel,
        )
    }
    }
}
