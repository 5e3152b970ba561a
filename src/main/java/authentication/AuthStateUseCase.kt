package authentication

import app.auth2.AuthState
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/**
 * The app's authentication state as a flow: Authorized while a session is held, else Unauthorized.
 */
interface AuthStateUseCase : UseCase<Unit, Flow<AuthState>>
