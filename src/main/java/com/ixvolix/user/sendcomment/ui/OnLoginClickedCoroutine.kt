/*
 * Runs the login use case held by the send-comment view model and does not look at its result.
 */
package com.ixvolix.user.sendcomment.ui

internal class OnLoginClickedCoroutine(
    private val viewModel: SendCommentViewModel,
) {
    suspend operator fun invoke() {
        viewModel.loginUseCase.execute(Unit)
    }
}
