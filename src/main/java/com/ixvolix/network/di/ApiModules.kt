/*
 * Registers in Koin five Retrofit API interfaces, each built on its own Retrofit instance and
 * OkHttp client. Each chain resolves from the outside in: an API single asks for its Retrofit, the
 * Retrofit asks for its OkHttpClient, and the client pulls in shared interceptors. String
 * qualifiers select each chain, except for the unqualified Api chain. All clients share one
 * logging interceptor and one ConnectivityRequestExecutor. They differ in the auth step they add,
 * and the user and obtatia clients also share one token authenticator.
 */
package com.ixvolix.network.di

import api.Api
import api.MapsApi
import api.ObtatiaApi
import api.SharedServicesApi
import api.UserApi
import app.auth.ApiKeyInterceptor
import app.auth.ApiKeyQueryInterceptor
import app.auth.BearerAuthInterceptor
import app.auth.BearerTokenHeader
import app.auth.CredentialsRepository
import com.ixvolix.network.credentials.CredentialsRepositoryImpl
import com.ixvolix.network.credentials.RefreshTokenUseCase
import app.auth.PlainApiKeyInterceptor
import auth.UserAuthInterceptor
import app.dispatchers.AppConfigSource
import com.ixvolix.network.credentials.TokenAuthenticator
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import app.commons.appConfigSource as lazyAppConfigSource
import app.network.ConnectivityRequestExecutor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Every definition here is a single except RefreshTokenUseCase. Koin builds a single on its first
 * get and reuses it after that, so each shared interceptor and the authenticator is one instance
 * across all the clients that use it.
 */
val apiModule = module {
    // This resolves the unqualified Retrofit. The qualified Retrofit definitions below are
    // separate instances and are never picked up here.
    single<Api> {
        val retrofit = get<Retrofit>()
        retrofit.create(Api::class.java)
    }

    single<OkHttpClient> {
        val httpLoggingInterceptor = get<HttpLoggingInterceptor>()
        val networkInterceptor = get<ConnectivityRequestExecutor>()
        val authInterceptor = get<BearerAuthInterceptor>()
        // OkHttp runs application interceptors in the order they are added. Logging therefore sees
        // each request before connectivity handling and the bearer interceptor run, and it sees
        // the response last.
        OkHttpClient.Builder().also { builder ->
            builder.addInterceptor(httpLoggingInterceptor)
            builder.addInterceptor(networkInterceptor)
            builder.addInterceptor(authInterceptor)

            builder.connectTimeout(30, TimeUnit.SECONDS)
            builder.readTimeout(30, TimeUnit.SECONDS)
            builder.writeTimeout(30, TimeUnit.SECONDS)
            // callTimeout bounds the whole call. Connect, write and read may each stay under 30
            // seconds and the call still fails if their sum passes 30 seconds.
            builder.callTimeout(30, TimeUnit.SECONDS)
        }.build()
    }

    single<HttpLoggingInterceptor> {
        val configurationProvider = get<AppConfigSource>()
        configurationProvider.clear()
        // All five clients share this one instance. At Level.NONE it passes requests and responses
        // through without logging anything.
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    single<Retrofit> {
        val okHttpClient = get<OkHttpClient>()
        val appConfigSource = lazyAppConfigSource.value
        appConfigSource.update()
        Retrofit.Builder().also { builder ->
            // The Koin property "apiBaseUrl", when set, points the client at another server.
            builder.baseUrl(getProperty("apiBaseUrl", "https://api.transit.example/v2/"))
            builder.client(okHttpClient)

            // Response and request bodies for Api are converted with apiJson. Each other Retrofit
            // in this module is given its own Json value.
            builder.addConverterFactory(apiJson.asConverterFactory("application/json".toMediaType()))
        }.build()
    }

    single<ConnectivityRequestExecutor> {
        // androidApplication() throws unless Koin was started with the Application as its context.
        ConnectivityRequestExecutor(androidApplication())
    }

    single<BearerAuthInterceptor> {
        // This interceptor is added only to the default OkHttpClient.
        BearerAuthInterceptor(get())
    }

    // This is a single, so the user and obtatia clients share one authenticator.
    single<TokenAuthenticator> {
        // All three constructor arguments are resolved by type from this or another module.
        TokenAuthenticator(get(), get(), get())
    }

    single<BearerTokenHeader> {
        BearerTokenHeader(get())
    }

    single<UserAuthInterceptor> {
        // The user client and the obtatia client both add this same instance.
        UserAuthInterceptor(get())
    }

    single<ApiKeyQueryInterceptor> {
        ApiKeyQueryInterceptor()
    }

    single<ApiKeyInterceptor> {
        // This interceptor is added only to the maps client.
        ApiKeyInterceptor(get())
    }

    // MapsApi must be requested with the "mapsApi" qualifier. In this module, an unqualified
    // get<MapsApi>() finds no definition.
    single<MapsApi>(StringQualifier("mapsApi")) {
        val retrofit = get<Retrofit>(StringQualifier("mapsRetrofit"))
        retrofit.create(MapsApi::class.java)
    }

    single<Retrofit>(StringQualifier("mapsRetrofit")) {
        val okHttpClient = get<OkHttpClient>(StringQualifier("mapsOkHttpClient"))
        Retrofit.Builder().also { builder ->
            builder.baseUrl(getProperty("mapsApiBaseUrl", "https://maps.googleapis.com/maps/api/"))
            builder.client(okHttpClient)

            builder.addConverterFactory(mapsApiJson.asConverterFactory("application/json".toMediaType()))
        }.build()
    }

    // No timeouts are set here, so OkHttp's defaults apply: 10 seconds each for connect, read and
    // write, and no overall call timeout.
    single<OkHttpClient>(StringQualifier("mapsOkHttpClient")) {
        val networkInterceptor = get<ConnectivityRequestExecutor>()
        val httpLoggingInterceptor = get<HttpLoggingInterceptor>()
        val mapsInterceptor = get<ApiKeyInterceptor>()
        OkHttpClient.Builder().also { builder ->
            builder.addInterceptor(httpLoggingInterceptor)
            builder.addInterceptor(networkInterceptor)
            builder.addInterceptor(mapsInterceptor)
        }.build()
    }

    single<PlainApiKeyInterceptor> {
        PlainApiKeyInterceptor()
    }

    single<SharedServicesApi>(StringQualifier("sharedServicesApi")) {
        val retrofit = get<Retrofit>(StringQualifier("sharedServicesRetrofit"))
        retrofit.create(SharedServicesApi::class.java)
    }

    single<Retrofit>(StringQualifier("sharedServicesRetrofit")) {
        val okHttpClient = get<OkHttpClient>(StringQualifier("sharedServicesOkHttpClient"))
        Retrofit.Builder().also { builder ->
            val sharedConfigSource = lazyAppConfigSource.value
            sharedConfigSource.update()
            // Relative paths in SharedServicesApi resolve under the sharing/ segment, because this
            // base URL ends in '/'.
            builder.baseUrl(getProperty("sharedServicesApiBaseUrl", "https://api.transit.example/v2/sharing/"))
            builder.client(okHttpClient)

            builder.addConverterFactory(sharingServicesApiJson.asConverterFactory("application/json".toMediaType()))
        }.build()
    }

    // Like the maps client, this client keeps OkHttp's default timeouts. Its only auth step is
    // PlainApiKeyInterceptor.
    single<OkHttpClient>(StringQualifier("sharedServicesOkHttpClient")) {
        val networkInterceptor = get<ConnectivityRequestExecutor>()
        val httpLoggingInterceptor = get<HttpLoggingInterceptor>()
        val sharedServicesInterceptor = get<PlainApiKeyInterceptor>()
        OkHttpClient.Builder().also { builder ->
            builder.addInterceptor(httpLoggingInterceptor)
            builder.addInterceptor(networkInterceptor)
            builder.addInterceptor(sharedServicesInterceptor)
        }.build()
    }

    single<UserApi>(StringQualifier("userApi")) {
        val retrofit = get<Retrofit>(StringQualifier("userRetrofit"))
        retrofit.create(UserApi::class.java)
    }

    single<Retrofit>(StringQualifier("userRetrofit")) {
        val okHttpClient = get<OkHttpClient>(StringQualifier("userOkHttpClient"))
        Retrofit.Builder().also { builder ->
            val userConfigSource = lazyAppConfigSource.value
            // Kotlin evaluates arguments before the call, so getDescription() runs even when the
            // property "userApiBaseUrl" is set.
            val userServicesApiUrl = getProperty("userApiBaseUrl", userConfigSource.getDescription())
            // The URL comes from configuration (or the Koin property "userApiBaseUrl"). Retrofit
            // rejects a base URL whose path does not end in '/'; a bare host is accepted.
            builder.baseUrl(userServicesApiUrl)
            builder.client(okHttpClient)

            builder.addConverterFactory(userApiJson.asConverterFactory("application/json".toMediaType()))
        }.build()
    }

    single<OkHttpClient>(StringQualifier("userOkHttpClient")) {
        val networkInterceptor = get<ConnectivityRequestExecutor>()
        val httpLoggingInterceptor = get<HttpLoggingInterceptor>()
        val authenticator = get<TokenAuthenticator>()
        val userServicesInterceptor = get<UserAuthInterceptor>()
        OkHttpClient.Builder().also { builder ->
            builder.addInterceptor(httpLoggingInterceptor)
            builder.addInterceptor(networkInterceptor)
            builder.addInterceptor(userServicesInterceptor)
            // OkHttp asks the authenticator for a new request after a 401 response. The
            // interceptors above run again on that retried request.
            builder.authenticator(authenticator)

            builder.connectTimeout(60, TimeUnit.SECONDS)
            builder.readTimeout(60, TimeUnit.SECONDS)
            builder.writeTimeout(60, TimeUnit.SECONDS)
            // The call timeout covers follow-up requests. A request that gets a 401, has its token
            // refreshed through the authenticator and is retried must finish all of that within 60
            // seconds.
            builder.callTimeout(60, TimeUnit.SECONDS)
        }.build()
    }

    // This is a factory, so each get builds a new RefreshTokenUseCase. Every dependent, including
    // TokenAuthenticator if it asks for one, receives its own instance.
    factory<RefreshTokenUseCase> {
        RefreshTokenUseCase(get(), get())
    }

    single<CredentialsRepository> {
        // This is a single, so every consumer in the graph sees the same repository instance.
        CredentialsRepositoryImpl(get(), get())
    }

    // Unlike the maps, shared services and user APIs, ObtatiaApi is registered without a
    // qualifier, so a plain get<ObtatiaApi>() finds it.
    single<ObtatiaApi> {
        val retrofit = get<Retrofit>(StringQualifier("obtatiaRetrofit"))
        retrofit.create(ObtatiaApi::class.java)
    }

    single<Retrofit>(StringQualifier("obtatiaRetrofit")) {
        val okHttpClient = get<OkHttpClient>(StringQualifier("obtatiaOkHttpClient"))
        Retrofit.Builder().also { builder ->
            val appConfigSource = lazyAppConfigSource.value
            // As with the user URL, getLabel() is read even when the property "obtatiaApiBaseUrl"
            // overrides it.
            val apiUrl = getProperty("obtatiaApiBaseUrl", appConfigSource.getLabel())
            // The same trailing '/' rule as the user base URL applies to this configured label
            // (or the Koin property "obtatiaApiBaseUrl").
            builder.baseUrl(apiUrl)
            builder.client(okHttpClient)

            builder.addConverterFactory(obtatiaApiJson.asConverterFactory("application/json".toMediaType()))
        }.build()
    }

    // This client has the same auth pair as the user client but half its timeouts. A 401, a
    // refresh and a retry must all fit in 30 seconds.
    single<OkHttpClient>(StringQualifier("obtatiaOkHttpClient")) {
        val networkInterceptor = get<ConnectivityRequestExecutor>()
        val loggingInterceptor = get<HttpLoggingInterceptor>()
        val tokenAuthenticator = get<TokenAuthenticator>()
        val userAuthInterceptor = get<UserAuthInterceptor>()

        OkHttpClient.Builder().also { builder ->
            builder.addInterceptor(loggingInterceptor)
            builder.addInterceptor(networkInterceptor)
            builder.addInterceptor(userAuthInterceptor)
            builder.authenticator(tokenAuthenticator)

            builder.connectTimeout(30, TimeUnit.SECONDS)
            builder.readTimeout(30, TimeUnit.SECONDS)
            builder.writeTimeout(30, TimeUnit.SECONDS)
            builder.callTimeout(30, TimeUnit.SECONDS)
        }.build()
    }
}
