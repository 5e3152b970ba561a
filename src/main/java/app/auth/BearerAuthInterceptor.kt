/*
 * OkHttp interceptor that copies each request into a builder and has BearerTokenHeader write the
 * Authorization header before the request proceeds.
 */
package app.auth

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the bearer token to the request's header **/
internal class BearerAuthInterceptor(private val decorator: BearerTokenHeader) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        // The token is read on every call, so each request carries the repository's current value.
        decorator.addAuthorization(builder)
        val request = builder.build()
        return chain.proceed(request)
    }
}
