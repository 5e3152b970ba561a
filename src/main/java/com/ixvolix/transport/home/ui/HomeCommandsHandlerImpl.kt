/*
 * Turns home actions into permission-request signals on the channel returned by getEvents.
 * RequestPermissions signals at once. LoginAndPermissions starts a login and marks a request as
 * pending. That request fires on whichever comes first: user data reaching Synchronized, the login
 * ending in CancelledFlow, or onStop. The pendingPermissionRequest flag, checked and cleared in
 * requestPermissions on the UI-dispatcher scope, limits it to at most one signal.
 */
package com.ixvolix.transport.home.ui

import home.HomeActionsSource as ActionsEmitter
import com.ixvolix.commons.commands.HomeAction
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.user.UserDataSyncState
import app.dispatchers.FrontCoroutinesParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import app.home.map.MapEventsListener
import api.result.Result2
import api.result.Selection
import usecase.UseCase
import usecase.UseCase2

internal class HomeCommandsHandlerImpl(
    coroutinesParams: FrontCoroutinesParams,
    private val actionsEmitter: ActionsEmitter,
    private val loginUseCase: UseCase2<Unit, Result2<Unit, Selection<AuthenticationErrors>>>,
    private val getIsSynchronizingUserDataUseCase: UseCase<Unit, Flow<UserDataSyncState>>,
) : MapEventsListener {
    private val scope = coroutinesParams.createScope(
        dispatcher = coroutinesParams.dispatchers.ui,
    )

    /**
     * A rendezvous channel, so each send suspends until a receiver takes it. Every send is
     * therefore launched in its own coroutine, keeping the action collector free.
     */
    private val commandChannel = Channel<Unit>()
    private var permissionJob: Job? = null
    private var pendingPermissionRequest = false

    init {
        scope.launch {
            actionsEmitter.homeActions.receiveAsFlow().collect {
                when (it) {
                    HomeAction.RequestPermissions -> scope.launch { commandChannel.send(Unit) }
                    HomeAction.LoginAndPermissions -> {
                        // Drops any earlier sync watcher, so repeated LoginAndPermissions actions
                        // leave only one.
                        permissionJob?.cancel()
                        permissionJob = scope.launch { requestPermissionsIfLoginSyncSucceeds() }
                        // Set before either launched coroutine runs, so both the watcher and
                        // doLogin see it pending.
                        pendingPermissionRequest = true
                        scope.launch { doLogin() }
                    }
                }
            }
        }
    }

    override fun onStart() {
    }

    override fun onStop() {
        // Leaving the screen fires any still-pending request.
        requestPermissions()
    }

    override fun getEvents(): ReceiveChannel<Unit> = commandChannel

    private fun requestPermissions() {
        if (pendingPermissionRequest) {
            pendingPermissionRequest = false
            // When reached from the sync watcher, this cancels the calling job itself. The send
            // still happens because it runs in a separately launched coroutine.
            permissionJob?.cancel()
            scope.launch { commandChannel.send(Unit) }
        }
    }

    private suspend fun doLogin() {
        val result = loginUseCase(Unit)
        // Successful logins wait for the sync watcher; other errors leave the request pending.
        if (result is Result2.Err
            && result.error.matches(AuthenticationErrors.CancelledFlow)
        ) {
            requestPermissions()
        }
    }

    private suspend fun requestPermissionsIfLoginSyncSucceeds() {
        getIsSynchronizingUserDataUseCase(Unit)
            .filter { it == UserDataSyncState.Synchronized }
            .first()
        // Lets coroutines already queued on the UI dispatcher run before the pending flag is
        // checked.
        yield()
        requestPermissions()
    }
}
