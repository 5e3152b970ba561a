/*
 * Contract for reading the access token and storing new tokens.
 */
package app.auth

interface CredentialsRepository {
    val token: String
    fun setToken(token: String)
    fun setRefreshToken(token: String)
}
