package app.auth3

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor; it sees every request sent through its client.
 */
class TokenRequestHandler : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        chain.request().newBuilder()
        // The request is never forwarded; every call fails here.
        throw NullPointerException()
    }
}
