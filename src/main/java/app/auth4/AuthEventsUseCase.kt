/*
 * Exposes the repository's app-level authStateFlow as a use case; the Unit parameter is ignored.
 */
package app.auth4

import kotlinx.coroutines.flow.Flow
import usecase.UseCase
import app.auth2.AuthState

class AuthEventsUseCase(
    private val authenticationRepository: AuthRepository,
) : UseCase<Unit, Flow<AuthState>> {

    override operator fun invoke(params: Unit) = authenticationRepository.authStateFlow
}
