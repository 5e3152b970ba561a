/*
 * Produces a constant auth state, chosen once at construction and independent of any repository or
 * token.
 */
package app.auth4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import usecase.UseCase
import app.auth2.AuthData
import app.auth2.AuthState

/** Emits [AuthState.Authorized] with empty data when [enabled], otherwise [AuthState.Unauthorized]. */
class AuthFlagUseCase(
    private val enabled: Boolean = true,
) : UseCase<Unit, Flow<AuthState>> {

    /**
     * flowOf emits exactly one value and then completes, so collectors never see a later change.
     */
    override fun invoke(params: Unit) = flowOf(
        if (enabled) AuthState.Authorized(AuthData("", "")) else AuthState.Unauthorized
    )
}
