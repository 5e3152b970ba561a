/*
 * Logs out an authorized user: reads the current auth state once, submits it to the auth
 * controller, and clears the app session only when that request succeeds.
 */
package com.ixvolix.session.domain

import api.result.Result2
import app.auth2.AuthState
import app.auth4.AuthController
import com.ixvolix.core.result.UiApiError
import errors.ErrorMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import usecase.UseCase
import usecase.UseCase2

class LogoutUseCase (
    private val sessionRequestController: AuthController,
    private val getAuthStateUseCase: UseCase<Unit, Flow<AuthState>>,
    private val logoutFromAppUseCase: UseCase2<Unit, Unit>)
        : UseCase2<Unit, Result2<Unit, UiApiError>> {

    override suspend fun invoke(input: Unit): Result2<Unit, UiApiError> {
        // first() takes one state, suspending until one is emitted; any non-Authorized state
        // returns UiApiError.Generic without contacting the controller.
        return when (val authState = getAuthStateUseCase(Unit).first()) {
            is AuthState.Authorized -> {
                when (val credentialsRequestResult= sessionRequestController.submitCredentials(authState)) {
                    is Result2.Err -> Result2.Err(ErrorMapper.toUiApiError(credentialsRequestResult.error))
                    is Result2.Ok -> {
                        // Reached only on an Ok submit; a controller error is mapped and returned
                        // without this logout.
                        logoutFromAppUseCase.invoke(Unit)
                        Result2.Ok(Unit)
                    }
                }
            }
            else -> Result2.Err(UiApiError.Generic)
        }
    }
}
