package com.ixvolix.session.di

import android.content.Context
import android.net.Uri
import androidx.activity.result.b_2
import app.auth.TokenRefresher
import com.ixvolix.network.credentials.RefreshTokenUseCase
import com.ixvolix.session.data.AuthenticationRepositoryImpl
import com.ixvolix.session.data.SessionRequestControllerImpl
import com.ixvolix.session.data.TokenRefresherDataSourceImpl
import com.ixvolix.session.domain.ClearUserDataUseCase
import com.ixvolix.session.domain.LoginUseCase
import com.ixvolix.session.domain.LogoutFromAppUseCase
import com.ixvolix.session.domain.LogoutUseCase
import com.ixvolix.session.domain.RestoreUserDataUseCase
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pn.AuthRequest
import pn.EmptyClientAuthentication
import tracking.LoginEventsHandler
import app.auth4.AuthController
import va.AuthNetworkFactory
import app.dispatchers.AppConfig
import app.auth4.AppPrefsUseCase
import app.auth4.AuthEventsUseCase
import app.auth4.AuthFlagUseCase
import app.auth4.AuthenticationRepository
import app.auth4.GetAuthStateUseCase
import app.auth4.SessionRequestController

/**
 * A single runs its block once, so the launcher passed on first resolution stays fixed and
 * parameters passed on later lookups are ignored.
 */
val authModule = module {
    // The launcher is supplied by the caller as the first definition parameter.
    single<SessionRequestController> { (launcher: b_2) ->
        SessionRequestControllerImpl(get(), launcher)
    }
    factory { LogoutUseCase(get(), get<GetAuthStateUseCase>(), get<LogoutFromAppUseCase>()) }
    factory {
        // This lookup passes no launcher, so the controller must already have been created with
        // one before LoginUseCase is first resolved.
        val sessionRequestController = get<SessionRequestController>()
        val authenticationRepository = get<AuthenticationRepository>()
        val restoreUserDataUseCase = get<RestoreUserDataUseCase>()
        val loginEventsHandler = get<LoginEventsHandler>()
        val refreshTokenUseCase = get<RefreshTokenUseCase>()
        LoginUseCase(
            sessionRequestController,
            authenticationRepository,
            loginEventsHandler,
            restoreUserDataUseCase,
            refreshTokenUseCase
        )
    }
    factory { LogoutFromAppUseCase(get(), get<ClearUserDataUseCase>()) }
    factory { AppPrefsUseCase(get()) }
    factory { GetAuthStateUseCase(get()) }
    // Every resolution gets the flag fixed to true.
    factory { AuthFlagUseCase(true) }
    factory<AuthenticationRepository> { AuthenticationRepositoryImpl(get(), get(), get()) }
    single {
        AuthRequest.Builder(get(), Uri.parse("example.transitportal.app:/oauth2redirect/edu"))
            .setScopes(AuthController.SCOPES)
            .build()
    }
    single { AuthorizationService(get<Context>()) }
    single<ClientAuthentication> { EmptyClientAuthentication() }
    single {
        // The arguments are the authorization, token, registration and end-session endpoints, with
        // no registration endpoint given.
        AuthorizationServiceConfiguration(
            Uri.parse("https://auth.transit-portal.example/auth/realms/EdU/protocol/openid-connect/auth"),
            Uri.parse("https://auth.transit-portal.example/auth/realms/EdU/protocol/openid-connect/token"),
            null,
            Uri.parse("https://auth.transit-portal.example/auth/realms/EdU/protocol/openid-connect/logout")
        )
    }
    // These three qualified definitions form a chain: authApi uses authRetrofit, which uses
    // authOkHttpClient, so the names must match exactly.
    single(named("authApi")) { AuthNetworkFactory.createAuthenticatedApi(get(named("authRetrofit"))) }
    single(named("authOkHttpClient")) { AuthNetworkFactory.createOkHttpClient(get(), get(), get(), get()) }
    single(named("authRetrofit")) { AuthNetworkFactory.createRetrofit(get(named("authOkHttpClient"))) }
    // As a factory, each lookup builds a new refresher and reads the debug flag at that moment.
    factory<TokenRefresher> { TokenRefresherDataSourceImpl(get(), get(), get(), get<AppConfig>().isDebug) }
    single { AuthController(get(), get(), get()) }
    factory { AuthEventsUseCase(get()) }
    factory { ClearUserDataUseCase(get()) }
    factory { RestoreUserDataUseCase(get(), get()) }
}
