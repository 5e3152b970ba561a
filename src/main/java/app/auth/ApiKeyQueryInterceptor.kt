/*
 * OkHttp interceptor that rebuilds each request's URL with a key query parameter appended, then
 * sends a copy of the request that uses this URL.
 */
package app.auth

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the `key` query parameter to every request **/
internal class ApiKeyQueryInterceptor :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // addQueryParameter appends, so a URL that already has key ends up with two of them.
        val url = originalRequest.url.newBuilder()
            .addQueryParameter("key", "")
            .build()


        val modifiedRequest =
            originalRequest.newBuilder()
                .url(url)
                .build()

        return chain.proceed(modifiedRequest)
    }
}
