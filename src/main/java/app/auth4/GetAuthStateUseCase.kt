package app.auth4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.usecases.UseCase
import app.auth2.AuthState

class GetAuthStateUseCase(
    private val authRepository: AuthRepository,
) : UseCase<Unit, Flow<AuthState>> {

    override operator fun invoke(params: Unit): Flow<AuthState> {
        // Every repository emission, including null, maps one-to-one through
        // AuthState.fromAuthState.
        return authRepository.authState.map {
            AuthState.fromAuthState(it)
        }
    }
}
