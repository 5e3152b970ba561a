/*
 * OkHttp interceptor that sends each request on as a copy carrying a fixed x-api-key header.
 */
package app.auth

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the API key to the request's header **/
internal class ApiKeyInterceptor(private val decorator: BearerTokenHeader) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // header replaces any x-api-key value the request already had, so at most one is sent.
        val request = originalRequest.newBuilder()
            .header("x-api-key", "YOUR_API_KEY")
            .build()
        return chain.proceed(request)
    }
}
