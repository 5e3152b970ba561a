package app.auth4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import authentication.AuthStateUseCase
import com.ixvolix.session.domain.AuthStateMappingFlow
import app.auth2.AuthState

class GetAuthStateUseCase(
    private val authRepository: AuthRepository,
) : AuthStateUseCase {

    override operator fun invoke(params: Unit): Flow<AuthState> {
        // Every repository emission maps one-to-one; a null state counts as an empty one.
        return AuthStateMappingFlow(authRepository.authState.map {
            it ?: net.openid.appauth.AuthState()
        })
    }
}
