/*
 * Registers the session and sign-in graph with Koin, wiring AppAuth's OAuth/OpenID Connect objects
 * to the app's login, logout and token-refresh use cases. Use cases, the repository and the token
 * refresher are factories, so each resolution builds a new object. The controller, authorization
 * request, service, endpoint configuration and client authentication are singletons shared
 * app-wide. The controller must be created with an activity-result caller before anything that
 * depends on it is resolved.
 */
package com.ixvolix.session.di

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import authentication.SessionRequestController
import org.koin.dsl.bind
import app.auth3.AuthorizationRequestBundle
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.ResponseTypeValues
import tracking.Tracker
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
import net.openid.appauth.NoClientAuthentication
import app.auth4.AuthController
import app.auth4.AppPrefsUseCase
import app.auth4.AuthEventsUseCase
import app.auth4.AuthFlagUseCase
import app.auth4.AuthRepository
import app.auth4.GetAuthStateUseCase

val authModule = module {
    // The launcher is supplied by the caller as the first definition parameter.
    single<AuthController> { (launcher: ActivityResultCaller) ->
        SessionRequestControllerImpl(get(), launcher)
    } bind SessionRequestController::class
    factory { LogoutUseCase(get(), get<GetAuthStateUseCase>(), get<LogoutFromAppUseCase>()) }
    factory {
        // This is resolved without parameters, so the controller singleton must already exist,
        // created with a launcher, before LoginUseCase is requested.
        val sessionRequestController = get<AuthController>()
        val authenticationRepository = get<AuthRepository>()
        val restoreUserDataUseCase = get<RestoreUserDataUseCase>()
        val loginEventsHandler = get<Tracker>()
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
    // Every instance gets the flag fixed to true.
    factory { AuthFlagUseCase(true) }
    factory<AuthRepository> { AuthenticationRepositoryImpl(get(), get(), get()) }
    single {
        // Built once from the configuration singleton, with a fixed client id, the code response
        // type and a custom-scheme redirect URI.
        AuthorizationRequest.Builder(get(), "mobile-app", ResponseTypeValues.CODE, Uri.parse("example.transitportal.app:/oauth2redirect/edu"))
            .setScopes(AuthorizationRequestBundle.scopes)
            .build()
    }
    single { AuthorizationService(get<Context>()) }
    // Token requests carry no client credentials.
    single<ClientAuthentication> { NoClientAuthentication.INSTANCE }
    single {
        // A Koin property can override each endpoint, and the defaults apply when none is set; the
        // null is the registration endpoint, so no dynamic client registration is configured.
        AuthorizationServiceConfiguration(
            Uri.parse(getProperty("authorizationEndpoint", "https://auth.transit-portal.example/auth/realms/EdU/protocol/openid-connect/auth")),
            Uri.parse(getProperty("tokenEndpoint", "https://auth.transit-portal.example/auth/realms/EdU/protocol/openid-connect/token")),
            null,
            Uri.parse(getProperty("endSessionEndpoint", "https://auth.transit-portal.example/auth/realms/EdU/protocol/openid-connect/logout"))
        )
    }
    // The last argument is true only when the installed app is marked debuggable, tested by
    // masking FLAG_DEBUGGABLE out of the application flags.
    factory<TokenRefresher> { TokenRefresherDataSourceImpl(get(), get(), get(), (get<Context>().applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) }
    single { AuthorizationRequestBundle(get(), get(), get()) }
    factory { AuthEventsUseCase(get()) }
    factory { ClearUserDataUseCase(get()) }
    factory { RestoreUserDataUseCase(get(), get()) }
}
