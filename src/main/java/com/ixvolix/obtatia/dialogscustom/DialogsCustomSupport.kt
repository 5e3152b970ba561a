package com.ixvolix.obtatia.dialogscustom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.accessibility.AccessibilityAnnouncer
import app.dialogs.TernaryViewModel

/** [ObtatiaAcceptRejectDialogUi] with the parameter names the dialog view provider passes. */
@Composable
fun ObtatiaAcceptRejectDialogUi(answerLimitDate: Long, minutesToArrive: Int, distanceInMeters: Int, viewModel: TernaryViewModel) =
    ObtatiaAcceptRejectDialogUi(
        viewModel = viewModel,
        deadlineTime = answerLimitDate,
        minutesUntilPetition = minutesToArrive,
        distance = distanceInMeters,
    )

/** The screen reader's announcer, for the dialog's context. */
@Composable
fun obtainAccessibilityAnnouncer(): AccessibilityAnnouncer {
    val context = LocalContext.current
    return remember(context) { AccessibilityAnnouncer(context) }
}
