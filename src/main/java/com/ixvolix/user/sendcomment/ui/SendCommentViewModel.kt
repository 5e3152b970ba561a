/*
 * Holds the send-comment screen's state as flows in the view model's coroutine scope: login
 * status, the comment text, the sending flag and the contact form URL. sendButtonEnabled is
 * derived from the text, the login status and the sending flag. The click handlers launch the
 * small coroutine classes. Those classes read and write this view model's internal fields, such as
 * isSending, the use cases and the navigator.
 */
package com.ixvolix.user.sendcomment.ui

import tracking.Tracker
import androidx.lifecycle.SavedStateHandle
import app.auth2.AuthState as AuthenticationState
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.ui.autoSaveFlow
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.core.result.UiApiError
import comment.SendCommentRequest
import app.dispatchers.AppConfigSource as AppConfigurationProvider
import app.dispatchers.FrontCoroutinesParams
import contact.ContactUrls
import intents.IntentEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents as Navigator
import api.result.Selection as AppError
import api.result.Result2
import usecase.UseCase2 as SuspendUseCase
import usecase.UseCase
import coroutine.lifecycle.ScopedViewModel
import kotlinx.coroutines.flow.StateFlow

class SendCommentViewModel(
    coroutinesParams: FrontCoroutinesParams,
    val analytics: Tracker,
    getAuthStateUseCase: UseCase<Unit, Flow<AuthenticationState>>,
    getContactUrlsUseCase: UseCase<Unit, StateFlow<ContactUrls>>,
    internal val loginUseCase: SuspendUseCase<Unit, Result2<Unit, AppError<AuthenticationErrors>>>,
    internal val navigator: Navigator,
    val intentEmitter: IntentEmitter,
    savedStateHandle: SavedStateHandle,
    internal val sendCommentUseCase: SuspendUseCase<SendCommentRequest, Result2<Unit, UiApiError>>,
    internal val comingFromScreen: SendCommentComingFromScreen,
    internal val configurationProvider: AppConfigurationProvider,
) : ScopedViewModel(coroutinesParams) {

    /**
     * Starts as true, so until the first auth state arrives the user is treated as logged in.
     * Eagerly starts collecting as soon as the view model is built.
     */
    val isLoggedIn =
        getAuthStateUseCase(Unit)
            .map { it is AuthenticationState.Authorized }
            .stateIn(
                coroutineScope,
                SharingStarted.Eagerly,
                initialValue = true,
            )

     /**
      * OnSendButtonClickedCoroutine writes this flag. It is true from the start of a send until
      * its Ok or Err result.
      */
     val isSending = MutableStateFlow(false)

     /**
      * The comment text is tied to savedStateHandle under the key comment_value, and its default
      * is an empty string.
      */
     val commentValue =
        savedStateHandle.autoSaveFlow(
            coroutineScope = coroutineScope,
            key = "comment_value",
            default = "",
        )

    /**
     * This is the same flow object as isSending, exposed under a second name.
     */
    val sendingState = isSending

    /**
     * True only when the text holds a non-whitespace character, the user is logged in and no send
     * is running. For example, "  " gives false. This flow is not made a StateFlow with stateIn,
     * so it computes values only while something collects it.
     */
    val sendButtonEnabled =
        combine(
            commentValue,
            isLoggedIn,
            sendingState,
        ) { commentText, isLoggedIn, isSending ->
            commentText.isNotBlank() && isLoggedIn && !isSending
        }

    /**
     * Exposes only the official form URL, and holds an empty string until the first mapped value
     * arrives.
     */
    val contactUrl =
        getContactUrlsUseCase(Unit)
            .map { it.officialFormUrl }
            .stateIn(
                coroutineScope,
                SharingStarted.Eagerly,
                initialValue = "",
            )

    /** Sends the comment as it stands now; the answer opens the confirmation or the error dialog. */
    fun onSendButtonClicked() {
        // Each click creates a new helper and launches it in the view model's scope. A second
        // click can therefore start another send before the first one has finished.
        coroutineScope.launch { OnSendButtonClickedCoroutine(this@SendCommentViewModel)() }
    }

    /** Starts the login; the prompt hides once the session's state says Authorized. */
    fun onLoginClicked() {
        coroutineScope.launch { OnLoginClickedCoroutine(this@SendCommentViewModel)() }
    }

    /**
     * Only asks the navigator to go back; no screen state is reset here.
     */
    fun goBack() = navigator.navigateBack()

    companion object {}
}
