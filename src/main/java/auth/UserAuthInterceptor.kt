package auth

import app.auth.BearerTokenHeader
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the signed-in user's bearer token to every request of the user and taxi clients. **/
internal class UserAuthInterceptor(private val decorator: BearerTokenHeader) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        decorator.addAuthorization(builder)
        return chain.proceed(builder.build())
    }
}
