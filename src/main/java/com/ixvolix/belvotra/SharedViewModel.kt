package com.ixvolix.belvotra

import androidx.lifecycle.SavedStateHandle
import authentication.AuthStateUseCase
import authentication.GetIsSynchronizingUserDataUseCase
import authentication.SessionRequestController
import app.auth2.AuthState
import obsalor.GetObsaLorUrlUseCase
import com.ixvolix.commons.commands.HomeAction
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.locale.GetLocaleUseCase
import com.ixvolix.commons.location.CurrentLocationState
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.ui.getMutableStateFlow
import com.ixvolix.commons.user.UserDataSyncState
import com.ixvolix.miscellaneous.prefs.InitTransportPrefsUseCase
import com.ixvolix.miscellaneous.prefs.SetInterestsToAlreadySelectedUseCase
import com.ixvolix.network.credentials.RefreshTokenUseCase
import com.ixvolix.obtatia.domain.RefreshObtatiaStateUseCase
import com.ixvolix.session.domain.LoginUseCase
import com.ixvolix.session.domain.LogoutFromAppUseCase
import com.ixvolix.session.domain.RestoreUserDataUseCase
import com.ixvolix.transport.initialdata.domain.LoadDataUseCase
import com.ixvolix.user.places.domain.SyncUserDataUseCase
import contact.GetContactUrlsUseCase
import coroutines.CoroutinesParams
import drawer.DrawerEventHandler
import home.HomeActionsSource
import home.WizardController
import inappreview.InAppReviewEmitter
import intents.IntentEmitter
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import messaging.SendFirebaseMessagingTokenUseCase
import navigation.Navigator
import onboarding.GetHaveInterestsBeenSelectedUseCase
import onboarding.GetWizardOpenedUseCase
import obtatia.StartObtatiaViewModel
import picmievents.ObtatiaEventsHandler
import api.result.Result2
import api.result.Selection
import serviceplans.GetServicePlansUseCase
import socialmedia.GetSocialMediaUrlsUseCase
import tickets.GetTicketsUrlsUseCase
import tracking.Analytics
import trackingevents.AnalyticsVariable
import coroutine.lifecycle.ScopedViewModel
import withyou.GetAmbWithYouUrlUseCase

@Suppress("MagicNumber", "LongParameterList")
class SharedViewModel(
    private val state: SavedStateHandle,
    private val sessionRequestController: SessionRequestController,
    coroutinesParams: CoroutinesParams,
    private val analytics: Analytics,
    drawerEventHandler: DrawerEventHandler,
    private val loginUseCase: LoginUseCase,
    private val authStateUseCase: AuthStateUseCase,
    private val intentEmitter: IntentEmitter,
    getSocialMediaUrlsUseCase: GetSocialMediaUrlsUseCase,
    getTicketsUrlsUseCase: GetTicketsUrlsUseCase,
    getServicePlansUseCase: GetServicePlansUseCase,
    private val getWizardOpenedUseCase: GetWizardOpenedUseCase,
    private val loadDataUseCase: LoadDataUseCase,
    getLocaleUseCase: GetLocaleUseCase,
    private val navigator: Navigator,
    private val getIsSynchronizingUserDataUseCase: GetIsSynchronizingUserDataUseCase,
    private val restoreUserDataUseCase: RestoreUserDataUseCase,
    private val logoutFromAppUseCase: LogoutFromAppUseCase,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val syncUserDataUseCase: SyncUserDataUseCase,
    private val currentLocation: (Location?) -> CurrentLocationState,
    private val initTransportPrefsUseCase: InitTransportPrefsUseCase,
    private val getHaveInterestsBeenSelectedUseCase: GetHaveInterestsBeenSelectedUseCase,
    private val setInterestsToAlreadySelectedUseCase: SetInterestsToAlreadySelectedUseCase,
    private val refreshObtatiaStateUseCase: RefreshObtatiaStateUseCase,
    getContactUrlsUseCase: GetContactUrlsUseCase,
    getObsaLorUrlUseCase: GetObsaLorUrlUseCase,
    private val sendFirebaseMessagingTokenUseCase: SendFirebaseMessagingTokenUseCase,
    private val getAmbWithYouUrlUseCaseUseCase: GetAmbWithYouUrlUseCase,
    startObtatiaViewModel: StartObtatiaViewModel,
    private val obtatiaEventsHandler: ObtatiaEventsHandler,
    inAppReviewEmitter: InAppReviewEmitter,
) : ScopedViewModel(
    coroutinesParams, null, null
), DrawerEventHandler by drawerEventHandler, HomeActionsSource, WizardController, StartObtatiaViewModel by startObtatiaViewModel, InAppReviewEmitter by inAppReviewEmitter {

    val socialNetworks = getSocialMediaUrlsUseCase(Unit)
    val tickets = getTicketsUrlsUseCase(Unit)
    val contactUrlsConfig = getContactUrlsUseCase(Unit)
    val servicePlansUrlConfig = getServicePlansUseCase(Unit)
    val obsaLorConfig = getObsaLorUrlUseCase(Unit)

    // Combines the plans config with the app locale. Any text after "?idioma=" is replaced by a
    // numeric language code, e.g. "/plans?idioma=2&x=1" with locale "en" becomes
    // "/plans?idioma=3". A URL without that parameter passes through unchanged. Until both flows
    // emit, the value is "".
    val plansUrl = combine(servicePlansUrlConfig, getLocaleUseCase.locale) { size, value ->
        var url = size.servicePlansUrl
        // An empty app locale falls back to the device language.
        val languageValue = value.ifEmpty {
            Locale.getDefault().language
        }
        // Unknown languages map to the same code as "ca".
        val languageCode = when (languageValue.lowercase()) {
            "ca" -> 1
            "es" -> 2
            "en" -> 3
            else -> 1
        }.toString()
        val queryParam = "?idioma="
        val questionMarkIndex = url.indexOf(queryParam)

        // Everything after the query parameter is replaced by the language code
        if (questionMarkIndex != -1) {
            val modifiedString = url.substring(0, questionMarkIndex + queryParam.length) +
                languageCode
            url = modifiedString
        }
        url
    }.stateIn(coroutineScope, SharingStarted.Eagerly, "")

    val authState: StateFlow<AuthState> =
        authStateUseCase(Unit).stateIn(coroutineScope, SharingStarted.Eagerly, AuthState.Unauthorized)

    // Backed by the saved state so it survives process recreation
    private val _wizardState = state.getMutableStateFlow(
        coroutineScope,
        "sharedViewModel_wizardHasBeenOpened_key",
        WizardState.LOADING_STATE
    )
    val wizardState = _wizardState.asStateFlow()

    val wizardClosed = Channel<Unit>()

    private val homeActionsChannel = Channel<HomeAction>()
    override val homeActions get() = homeActionsChannel

    private var loadDataJob: Job? = null

    // Only a TokenError shows the failure dialog and then logs out. Other errors are just returned
    // to the caller.
    private suspend fun tryRefreshToken(): Result2<Unit, Selection<AuthenticationErrors>> {
        return refreshTokenUseCase(Unit).onErr { error ->
            if (error.matches(AuthenticationErrors.TokenError)) {
                navigator(
                    DialogData.InformativeWithResult(
                        title = R.string.app_login_failed_title,
                        message = R.string.app_login_failed_error_description,
                        resultKey = "user_token_error_dismiss_result"
                    )
                )
                logoutFromAppUseCase(Unit)
            }
        }
    }

    private fun init() {
        // Starts location from the saved coordinate, or null when none was stored.
        currentLocation(state.get(_lat))

        coroutineScope.launch {
            // Only resolves the wizard state on a fresh start. A value restored from saved state
            // is left as is.
            if (_wizardState.value == WizardState.LOADING_STATE) {
                _wizardState.value = if (getWizardOpenedUseCase(Unit)) {
                    WizardState.ALREADY_CLOSED
                } else {
                    WizardState.OPENING
                }
            }
        }

        coroutineScope.launch {
            // Emissions are ignored until the first Synchronizing. From then on, every emission,
            // whatever its state, sends the messaging token.
            getIsSynchronizingUserDataUseCase(Unit)
                .dropWhile { it != UserDataSyncState.Synchronizing }
                .collect {
                    // Launched separately so a slow send never holds up collecting the next sync
                    // state.
                    coroutineScope.launch {
                        sendFirebaseMessagingTokenUseCase(Unit)
                    }
                }
        }

        val isUserLoggedFlow = authStateUseCase(Unit)

        isUserLoggedFlow.onEach {
            analytics(AnalyticsVariable.UserLogged(it is AuthState.Authorized))
        }.launchIn(coroutineScope)

        coroutineScope.launch {
            // Suspends until the wizard is closed, so default transport prefs are never set while
            // onboarding is still showing.
            _wizardState.first { it == WizardState.ALREADY_CLOSED }
            if (!getHaveInterestsBeenSelectedUseCase(Unit)) {
                initTransportPrefsUseCase(null)
                // Marks interests as selected so the defaults are applied only once.
                setInterestsToAlreadySelectedUseCase(Unit)
            }
        }
    }

    fun onCreate() {
        coroutineScope.launch {
            // Restore runs only while user data is synchronizing. The token send is launched so it
            // runs alongside the restore.
            if (getIsSynchronizingUserDataUseCase(Unit).first() == UserDataSyncState.Synchronizing) {
                coroutineScope.launch {
                    sendFirebaseMessagingTokenUseCase(Unit)
                }
                restoreUserDataUseCase(Unit)
            }
            // Reads the current value, which stays at the initial Unauthorized until
            // authStateUseCase has emitted.
            if (authState.value is AuthState.Authorized) {
                // User data is synced only after a successful token refresh.
                tryRefreshToken().onOk {
                    syncUserDataUseCase(Unit)
                    coroutineScope.launch {
                        sendFirebaseMessagingTokenUseCase(Unit)
                    }
                }
            }
        }
    }

    fun onStart() {
        coroutineScope.launch {
            // Obtatia state is refreshed before the events handler is enabled and refreshed.
            refreshObtatiaStateUseCase(Unit)
            obtatiaEventsHandler.setEnabled(true)
            obtatiaEventsHandler.refresh()
            loadDataJob = coroutineScope.launch {
                // The child scope is passed in, so cancelling loadDataJob also cancels work
                // started in it.
                loadDataUseCase(this)
            }
        }
    }

    fun onLoginClicked() {
        coroutineScope.launch {
            loginUseCase(Unit)
        }
    }

    fun onAmbWithYouClick() {
        coroutineScope.launch {
            val url = getAmbWithYouUrlUseCaseUseCase(Unit).first().url
            intentEmitter.emit(IntentData.OpenUrl(url))
        }
    }

    // The state is set first so the waiter in init() can resume. Both channels are rendezvous, so
    // each send is launched rather than blocking the caller until a receiver arrives.
    override fun closeWizard(userIsLogged: Boolean) {
        _wizardState.value = WizardState.ALREADY_CLOSED
        coroutineScope.launch {
            wizardClosed.send(Unit)
        }
        val action = if (userIsLogged) HomeAction.LoginAndPermissions else HomeAction.RequestPermissions
        coroutineScope.launch {
            homeActionsChannel.send(action)
        }
    }

    companion object {
        private const val _lat = "sharedViewModel_location_key"
    }

    // Kept after every property declaration because initializers run in declaration order, so
    // init() sees the flows and channels already created.
    init {
        init()
    }
}
