/*
 * Drives a profile screen: it exposes the user's info as a flow and a saved loading flag, and asks
 * for confirmation before logging out or deleting the account. Each button handler shows a
 * two-button dialog tagged with a result key. The answer comes back through setResult, which
 * matches on that key and acts only on a positive choice. Deletion sets the loading flag, calls
 * the delete use case, and then clears the flag on both the success and error paths before showing
 * an informative dialog.
 */
package com.ixvolix.user.profile

import app.auth2.UserInfo
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.ui.autoSaveFlow
import com.ixvolix.commons.utils.not
import com.ixvolix.core.result.UiApiError
import com.ixvolix.network.credentials.RefreshTokenUseCase
import com.ixvolix.user.profile.domain.DeleteUserAccountUseCase
import app.dispatchers.FrontCoroutinesParams
import androidx.navigation.NavDirections as NavigationDirection
import intents.IntentEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents
import navigation.events.ScreenResultHandler
import api.result.Result2 as Result
import usecase.UseCase as FlowUseCase
import usecase.UseCase2 as UseCase
import coroutine.lifecycle.ScopedViewModel

/**
 * Calls to IntentEmitter members on this view model are forwarded to the injected intentEmitter.
 */
class MyProfileViewModel(
    coroutinesParams: FrontCoroutinesParams,
    getUserInfoUseCase: FlowUseCase<Unit, Flow<UserInfo>>,
    private val logoutUseCase: UseCase<Unit, Result<Unit, UiApiError>>,
    private val homeDirections: NavigationDirection,
    private val navigator: NavigationEvents,
    private val intentEmitter: IntentEmitter,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val deleteUserAccountUseCase: DeleteUserAccountUseCase,
    state: SavedStateHandle
) : ScopedViewModel(
    coroutinesParams, null, null
), ScreenResultHandler, IntentEmitter by intentEmitter {
    val accountUrl = "https://auth.portal.example/auth/realms/EdU/account"
    /**
     * These are the same two keys that the confirmation dialogs below pass as resultKey, and they
     * match the two branches in setResult.
     */
    override val resultKeys: List<String> =
        listOf(LOGOUT, DELETE_USER_ACCOUNT)
    /**
     * The use case is invoked once, when the view model is built, so every collector reads this
     * same Flow instance.
     */
    val userInfoFlow: Flow<UserInfo> = getUserInfoUseCase.invoke(Unit)

    /**
     * The flag starts as false and is kept through autoSaveFlow under KEY_IS_LOADING, so it can be
     * restored from the SavedStateHandle.
     */
    private val isLoadingState = state.autoSaveFlow(coroutineScope, KEY_IS_LOADING, false)
    val isLoadingFlow: StateFlow<Boolean> = isLoadingState.asStateFlow()
    /**
     * This is the inverse of isLoadingFlow: while loading is true, this emits false.
     */
    val isNotLoadingFlow: Flow<Boolean> = isLoadingFlow.not()

    fun onStart() {
        coroutineScope.launch {
            // The token is refreshed on each start and the result is ignored.
            refreshTokenUseCase(Unit)
        }
    }

    override fun setResult(
        resultKey: String,
        result: ScreenResult
    ) {
        when (resultKey) {
            // Any result that is not a DialogResult.Binary makes this cast throw a
            // ClassCastException. A negative answer does nothing.
            LOGOUT -> when ((result as DialogResult.Binary).isPositive) {
                true -> coroutineScope.launch {
                    logoutUseCase(Unit)
                    // Navigation waits until logoutUseCase returns, and it happens whatever result
                    // that call gives back.
                    navigator.navigate(homeDirections)
                }

                else -> Unit
            }

            DELETE_USER_ACCOUNT -> when ((result as DialogResult.Binary).isPositive) {
                true -> coroutineScope.launch {
                    // The flag is raised before the suspending delete call, so observers see it
                    // for the whole request.
                    isLoadingState.value = true
                    when (val deleteUserAccount = deleteUserAccountUseCase(Unit)) {
                        is Result.Ok<Unit> -> {
                            // A deleted account also ends the session and returns to home
                            logoutUseCase(Unit)
                            navigator.navigate(homeDirections)
                            // The flag is cleared only after the home navigation has been
                            // requested, and before the success dialog is shown.
                            isLoadingState.value = false
                            navigator.showDialog(
                                DialogData.Informative(
                                    title = R.string.user_delete_account_success_title,
                                    description = R.string.user_delete_account_success_description,
                                    positiveButton = R.string.commons_generic_ok_button
                                )
                            )
                        }

                        is Result.Err<UiApiError> -> {
                            // On failure the user stays on this screen, and only the flag is reset
                            // before the error dialog is shown.
                            isLoadingState.value = false
                            navigator.showDialog(
                                DialogData.Informative(
                                    title = R.string.user_delete_account_error_title,
                                    description = R.string.user_delete_account_error_descritpion,
                                    positiveButton = R.string.commons_generic_ok_button
                                )
                            )
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    fun onLogoutClicked() {
        coroutineScope.launch {
            navigator.showDialog(
                DialogData.Binary(
                    title = R.string.user_profile_close_session,
                    description = R.string.user_profile_close_session_dialog_message,
                    positiveButton = R.string.commons_dialog_positive_button,
                    negativeButton = R.string.commons_dialog_negative_button,
                    resultKey = LOGOUT
                )
            )
        }
    }

    fun onDeleteUserAccountButtonClicked() {
        coroutineScope.launch {
            navigator.showDialog(
                DialogData.Binary(
                    title = R.string.user_delete_account_confirmation_title,
                    description = R.string.user_delete_account_confirmation_description,
                    positiveButton = R.string.user_delete_account_alert_continue_button,
                    negativeButton = R.string.user_delete_account_alert_cancel_button,
                    resultKey = DELETE_USER_ACCOUNT
                )
            )
        }
    }

    /** The header's back button: leaves the profile for the screen below it (My data). */
    fun onBackClicked() {
        navigator.navigateBack()
    }

    companion object {
        /**
         * The value of each key is the same as its name, and it is used both as a dialog resultKey
         * and in resultKeys.
         */
        private const val LOGOUT = "LOGOUT"
        private const val DELETE_USER_ACCOUNT = "DELETE_USER_ACCOUNT"
        /**
         * This is the SavedStateHandle key for the loading flag.
         */
        private const val KEY_IS_LOADING = "myProfile_isLoading_key"
    }
}
