/*
 * Sends the typed comment to the server through the view model's send use case, with the screen it
 * came from and the app and Android version attached. isSending is set to true before the request
 * and back to false once the result is known. An Ok result then navigates to the confirmation
 * screen, and an Err result shows an error dialog instead.
 */
package com.ixvolix.user.sendcomment.ui

import android.os.Build
import androidx.navigation.ActionOnlyNavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.dialogs.DialogData
import comment.ClientInfo
import comment.SendCommentRequest
import api.result.Result2

internal class OnSendButtonClickedCoroutine(
    private val viewModel: SendCommentViewModel,
) {
    /**
     * Reads commentValue when the request is built, so the request carries the text as it stood
     * when the send started.
     */
    private fun buildSendCommentRequest(): SendCommentRequest =
        SendCommentRequest(
            comment = viewModel.commentValue.value,
            comingFromScreen = viewModel.comingFromScreen,
            clientInfo =
                ClientInfo(
                    appName = viewModel.configurationProvider.name,
                    androidVersion = Build.VERSION.RELEASE,
                ),
        )

    suspend operator fun invoke() {
        // Setting this first turns sendButtonEnabled false for as long as the request runs.
        viewModel.isSending.value = true

        val result = viewModel.sendCommentUseCase.execute(buildSendCommentRequest())
        // Ok and Err are each checked separately, and each branch clears isSending before it
        // navigates or shows the dialog.
        if (result is Result2.Ok) {
            viewModel.isSending.value = false
            viewModel.navigator.navigate(
                ActionOnlyNavDirections(R.id.nav_to_send_confirmation),
            )
        }

        if (result is Result2.Err) {
            viewModel.isSending.value = false
            viewModel.navigator.showDialog(
                DialogData.Informative(
                    title = R.string.commons_dialog_error_title,
                    description = R.string.user_send_comment_error_dialog_text,
                ),
            )
        }
    }
}
