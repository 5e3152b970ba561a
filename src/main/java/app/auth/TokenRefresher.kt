/*
 * Suspending contract whose Result2 combines RefreshTokenResponse with ApiError over
 * AuthenticationErrors.
 */
package app.auth

import api.result.ApiError
import api.result.Result2
import com.ixvolix.commons.session.AuthenticationErrors

interface TokenRefresher {
    suspend fun refreshToken(): Result2<RefreshTokenResponse, ApiError<AuthenticationErrors>>
}
