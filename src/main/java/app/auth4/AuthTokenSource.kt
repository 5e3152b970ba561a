/*
 * Declares a suspend logout and an authenticate call that returns Unit or a typed authentication
 * error.
 */
package app.auth4

import api.result.ApiError
import api.result.Result2
import com.ixvolix.commons.session.AuthenticationErrors

interface AuthTokenSource {

    suspend fun logout()

    suspend fun authenticate(): Result2<Unit, ApiError<AuthenticationErrors>>
}
