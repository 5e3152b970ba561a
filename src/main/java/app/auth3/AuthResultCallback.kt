/*
 * Bridges an AppAuth token-request callback into a suspended coroutine. A received TokenResponse
 * resumes the continuation with Result2.Ok, and a null response resumes it with Result2.Err, so
 * each callback resumes it once.
 */
package app.auth3

import api.result.Result2
import com.ixvolix.core.result.GenericApiError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

class AuthResultCallback(private val resultFlow : Continuation<Result2<TokenResponse, GenericApiError>>) : AuthorizationService.TokenResponseCallback {
    override fun onTokenRequestCompleted(response: TokenResponse?, exception: AuthorizationException?) {
        response?.let { response ->
            resultFlow.resume(Result2.Ok(value = response))
        } ?: run {

            // The exception code is checked only for TYPE_GENERAL_ERROR. Code 3 becomes Network
            // and code 4 becomes Server; a null exception, any other type or any other code gives
            // Unknown.
            val binException =  when(exception?.takeIf { it.type == AuthorizationException.TYPE_GENERAL_ERROR }?.code) {
                3 -> GenericApiError.Network
                4 -> GenericApiError.Server
                else -> GenericApiError.Unknown
            }

            resultFlow.resume(Result2.Err(error = binException))
        }
    }

}
