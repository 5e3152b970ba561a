/*
 * Picks one Compose dialog screen for a dialog type and wraps it, themed with AmbTheme, in a
 * ComposeView so view-based callers can show it. provide builds the view, and its content runs
 * CustomView, whose when chooses the renderer. Every renderer gets the view model, and the
 * data-carrying types also pass their own fields.
 */
package com.ixvolix.obtatia.delegates

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.ixvolix.compose.AmbTheme
import com.ixvolix.obtatia.dialogscustom.ObtatiaDriverCallingDialogUi as DriverCallingDialogUi
import com.ixvolix.obtatia.dialogscustom.ObtatiaNotPresentDialogUi as NotPresentDialogUi
import com.ixvolix.obtatia.dialogscustom.ObtatiaAcceptRejectDialogUi
import com.ixvolix.obtatia.dialogscustom.ObtatiaCancelledByTaxiDialogUi
import com.ixvolix.obtatia.dialogscustom.ObtatiaTaxiAvailableDialogUi
import com.ixvolix.obtatia.dialogscustom.ObtatiaCancelledByTimeoutDialogUi as RenderCancelledByTimeoutDialog
import com.ixvolix.obtatia.dialogscustom.ObtatiaDoneDialogUi as RenderDoneDialog
import app.dialogs.DialogViewModel
import app.dialogs.TernaryViewModel as TernaryDialogViewModel
import picmiflow.ObtatiaDialogType

class ObtatiaCustomViewProvider {

    @Composable
    private fun CustomView(
        which: ObtatiaDialogType,
        viewModel: DialogViewModel,
    ) {
        // Object cases match by equality, while data-carrying cases use is, so the smart cast
        // gives access to their fields.
        when (which) {
            // The import aliases hide the real pairing: Dismissed shows ObtatiaDoneDialogUi, and
            // Arrived further down shows ObtatiaCancelledByTimeoutDialogUi.
            ObtatiaDialogType.Dismissed -> RenderDoneDialog(viewModel = viewModel)
            ObtatiaDialogType.Cancelled -> NotPresentDialogUi(viewModel)
            // Pending and ObtatiaAcceptReject need a TernaryDialogViewModel; any other
            // DialogViewModel fails the cast with ClassCastException.
            ObtatiaDialogType.Pending -> ObtatiaCancelledByTaxiDialogUi(viewModel as TernaryDialogViewModel)
            is ObtatiaDialogType.ObtatiaAcceptReject -> ObtatiaAcceptRejectDialogUi(
                answerLimitDate = which.answerLimitDate,
                minutesToArrive = which.minutesToArrive,
                distanceInMeters = which.distanceInMeters,
                viewModel = viewModel as TernaryDialogViewModel
            )
            ObtatiaDialogType.Arrived -> RenderCancelledByTimeoutDialog(viewModel = viewModel)
            ObtatiaDialogType.Searching -> DriverCallingDialogUi(viewModel = viewModel)
            is ObtatiaDialogType.ObtatiaDriverAccepted -> ObtatiaTaxiAvailableDialogUi(
                viewModel = viewModel,
                endTime = which.progressBarDuration,
            )
        }
    }

    fun provide(
        which: ObtatiaDialogType,
        context: Context,
        viewModel: DialogViewModel
    ): ComposeView = ComposeView(context).apply {
        // The content is set once, when the view is built, and captures which and viewModel, so
        // showing another dialog type needs a new view from provide.
        setContent { AmbTheme { CustomView(which, viewModel) } }
    }

}
