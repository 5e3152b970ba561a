package com.ixvolix.session.domain

import app.auth4.AuthRepository
import net.openid.appauth.AuthState as OidcAuthState
import usecase.UseCase2

class LogoutFromAppUseCase (
    private val authRepository: AuthRepository,
    private val clearUserDataUseCase: UseCase2<Unit, Unit>) : UseCase2<Unit, Unit> {

    override suspend fun invoke(input: Unit) {
        // Called with a newly constructed OidcAuthState; clearUserDataUseCase runs only if this returns
        // normally.
        authRepository.refreshToken(OidcAuthState())
        clearUserDataUseCase.invoke(Unit)
    }
}
