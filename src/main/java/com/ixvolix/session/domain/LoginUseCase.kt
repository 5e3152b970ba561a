/*
 * Runs the login: waits for an authorization request, gets an auth response, stores and refreshes
 * the session, then restores user data. A failure in either of the first two steps is mapped to an
 * authentication error selection and returned at once. After that, the user data restore alone
 * decides the result.
 */
package com.ixvolix.session.domain

import analytics.events.AnalyticsEvent
import api.result.Result2
import api.result.Selection
import app.auth4.AuthController
import app.auth4.AuthRepository
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.network.credentials.RefreshTokenUseCase
import tracking.Tracker
import errors.ErrorMapper
import usecase.UseCase2

class LoginUseCase(
    private val sessionRequestController: AuthController,
    private val authRepository: AuthRepository,
    private val analytics: Tracker,
    private val restoreUserDataUseCase: RestoreUserDataUseCase,
    private val refreshTokenUseCase: RefreshTokenUseCase)
        : UseCase2<Unit, Result2<Unit, Selection<AuthenticationErrors>>> {

    override suspend fun invoke(input: Unit): Result2<Unit, Selection<AuthenticationErrors>> {
        when (val authorizationRequestResult = sessionRequestController.awaitAuthResult()) {
            is Result2.Err -> return Result2.Err(ErrorMapper.toAuthSelection(authorizationRequestResult.error))
            is Result2.Ok -> {
                val authorizationRequest = authorizationRequestResult.value
                // The service is created from the request before the auth call so updateState and
                // refreshToken both get the same instance.
                val authorizationService = authRepository.createService(authorizationRequest)
                when (val authResponseResult = authRepository.requestAuth(authorizationRequest)) {
                    is Result2.Err -> return Result2.Err(ErrorMapper.toAuthSelection(authResponseResult.error))
                    is Result2.Ok -> {
                        val state = authResponseResult.value
                        authRepository.updateState(authorizationService, state)
                        authRepository.refreshToken(authorizationService)
                        // The outcome of neither refresh step is checked here; a login can still
                        // succeed or fail depending only on the restore below.
                        refreshTokenUseCase(Unit)
                        val userDataResult = restoreUserDataUseCase(Unit)
                        if (userDataResult is Result2.Ok){
                            // The success event is sent only for an Ok restore, so a failed
                            // restore returns its error with no event.
                            analytics.onEvent(AnalyticsEvent.GeneralLoginSuccess)
                        }
                        return userDataResult
                    }
                }
            }
        }
    }
}
