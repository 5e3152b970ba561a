/*
 * Turns each user data sync state that is collected into actions on the shared view model. A
 * progress dialog is shown while syncing, and the dialog is dismissed on reset or on success. On
 * failure the dialog is dismissed and replaced by an error dialog that carries a result key.
 */
package com.ixvolix.belvotra

import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.user.UserDataSyncState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class UserDataSyncObserver(private val viewModel: SharedViewModel) : FlowCollector<UserDataSyncState> {
    override suspend fun emit(value: UserDataSyncState) {
        viewModel.run {
            when (value) {
                UserDataSyncState.NotSynchronized -> {
                    dismissDialog()
                }
                UserDataSyncState.Synchronizing -> {
                    showSyncDialog(
                        DialogData.Informative(
                            R.string.app_loading_user_data_title,
                            null,
                            null,
                            R.layout.dialog_progress_bar,
                            false
                        )
                    )
                    // Launched in the view model's scope, so emit returns at once instead of
                    // waiting for synchronizingStateEmit to finish.
                    coroutineScope.launch {
                        synchronizingStateEmit(viewModel)
                    }
                }
                UserDataSyncState.Synchronized -> {
                    dismissDialog()
                    // Tracking is stopped only after a successful sync; the other states leave it
                    // running.
                    stopTracking()
                }
                UserDataSyncState.SynchronizingError -> {
                    dismissDialog()
                    // The progress dialog is dismissed first, so this error dialog replaces it
                    // rather than stacking on top of it.
                    navigator.showDialog(
                        DialogData.InformativeWithResult(
                            R.string.app_loading_user_data_title,
                            R.string.app_loading_user_data_error_description,
                            "user_data_sync_error_dismiss_result"
                        )
                    )
                }
            }
        }
    }
}
