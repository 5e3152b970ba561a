/*
 * Clears user data by calling the token source's logout; the input is unused.
 */
package com.ixvolix.session.domain

import app.auth4.AuthTokenSource
import usecase.UseCase2

class ClearUserDataUseCase(
    private val userDataRepository: AuthTokenSource) : UseCase2<Unit, Unit> {

    override suspend fun invoke(input: Unit) {
        userDataRepository.logout()
    }
}
