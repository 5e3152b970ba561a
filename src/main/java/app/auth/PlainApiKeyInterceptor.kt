/*
 * OkHttp interceptor that adds an x-api-key header to each request; addHeader keeps any existing
 * x-api-key, so the header can repeat.
 */
package app.auth

import okhttp3.Interceptor
import okhttp3.Response

internal class PlainApiKeyInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .addHeader("x-api-key", "YOUR_API_KEY")
            .build()
        return chain.proceed(newRequest)
    }

}
