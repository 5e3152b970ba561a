/*
 * Sets the Authorization header to "Bearer " plus the repository's current token, replacing any
 * existing value.
 */
package app.auth

import okhttp3.Request

internal class BearerTokenHeader(private val credentialsRepository: CredentialsRepository) {

    fun addAuthorization(builder: Request.Builder) {
        val token = credentialsRepository.token
        builder.header("Authorization", "Bearer $token")
    }
}
