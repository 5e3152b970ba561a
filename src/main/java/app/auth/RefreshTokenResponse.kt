/*
 * Pairs a token with a refresh token, as TokenRefresher's Result2 carries.
 */
package app.auth

data class RefreshTokenResponse(
    val token: String,
    val refreshToken: String
)
