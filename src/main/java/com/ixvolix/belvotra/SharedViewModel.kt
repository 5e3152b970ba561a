/*
 * Holds state shared across the app's screens and runs its startup work. Constructor arguments
 * supply remote-config URL flows, auth and sync state, and use cases. The init block at the end
 * launches long-lived collectors for location, wizard state, messaging token sending, the
 * logged-in analytics property and first-run interest setup. onCreate and onStart restore or sync
 * user data, refresh the token and reload data, while startTracking and stopTracking bind
 * sync-dialog observation to a LifecycleOwner. Wizard state lives in SavedStateHandle; closeWizard
 * sets it to ALREADY_CLOSED, which releases the interests setup waiting in init, and sends reset
 * and home-action events over channels.
 */
package com.ixvolix.belvotra

import androidx.lifecycle.SavedStateHandle
import authentication.AuthStateUseCase
import authentication.GetIsSynchronizingUserDataUseCase
import authentication.SessionRequestController
import app.auth2.AuthState
import app.obsalor.ObsaLorConfig
import com.ixvolix.commons.commands.HomeAction
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.locale.GetLocaleUseCase
import com.ixvolix.commons.location.CurrentLocationState
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.ui.getAutoSaveFlow
import com.ixvolix.commons.user.UserDataSyncState
import com.ixvolix.miscellaneous.prefs.InitTransportPrefsUseCase
import com.ixvolix.transport.initialdata.domain.LoadDataUseCase
import contact.ContactUrls
import app.dispatchers.FrontCoroutinesParams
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
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import n6.ChannelResultUseCase
import navigation.events.NavigationEvents
import onboarding.GetHaveInterestsBeenSelectedUseCase
import onboarding.GetWizardOpenedUseCase
import obtatia.StartObtatiaViewModel
import picmievents.ObtatiaEventsHandler
import api.result.Result2
import api.result.Selection
import app.serviceplans.ServicePlansUrlConfig
import remoteconfig.SocialMediaUrls
import tickets.config.TicketsUrl
import tracking.Tracker
import analytics.events.UserProperty
import app.analytics2.MenuAnalyticsEvent
import com.ixvolix.miscellaneous.analytics.SocialNetworkEvent
import session.LoginState
import usecase.UseCase
import usecase.UseCase2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import coroutine.lifecycle.ScopedViewModel
import com.ixvolix.commons.remoteconfig.withyou.AmbWithYouUrl

/**
 * DrawerEventHandler, StartObtatiaViewModel and InAppReviewEmitter are implemented by delegating
 * to the injected objects, while HomeActionsSource and WizardController are implemented here
 * through homeActions and closeWizard. Coroutines below run in coroutineScope, except tracking,
 * which runs in the owner's lifecycleScope.
 */
@Suppress("MagicNumber", "LongParameterList")
class SharedViewModel(
    val state: SavedStateHandle,
    private val sessionRequestController: SessionRequestController,
    coroutinesParams: FrontCoroutinesParams,
    val analytics: Tracker,
    drawerEventHandler: DrawerEventHandler,
    private val loginUseCase: UseCase2<Unit, Result2<Unit, Selection<AuthenticationErrors>>>,
    private val authStateUseCase: AuthStateUseCase,
    private val intentEmitter: IntentEmitter,
    getSocialMediaUrlsUseCase: UseCase<Unit, StateFlow<SocialMediaUrls>>,
    getTicketsUrlsUseCase: UseCase<Unit, StateFlow<TicketsUrl>>,
    getServicePlansUseCase: UseCase<Unit, StateFlow<ServicePlansUrlConfig>>,
    private val getWizardOpenedUseCase: GetWizardOpenedUseCase,
    private val loadDataUseCase: LoadDataUseCase,
    getLocaleUseCase: GetLocaleUseCase,
    val navigator: NavigationEvents,
    private val getIsSynchronizingUserDataUseCase: GetIsSynchronizingUserDataUseCase,
    private val restoreUserDataUseCase: UseCase2<Unit, Result2<Unit, Selection<AuthenticationErrors>>>,
    private val logoutFromAppUseCase: UseCase2<Unit, Unit>,
    private val refreshTokenUseCase: UseCase2<Unit, Result2<Unit, Selection<AuthenticationErrors>>>,
    private val syncUserDataUseCase: UseCase2<Unit, Unit>,
    private val currentLocation: (Location?) -> CurrentLocationState,
    private val initTransportPrefsUseCase: InitTransportPrefsUseCase,
    private val getHaveInterestsBeenSelectedUseCase: GetHaveInterestsBeenSelectedUseCase,
    private val setInterestsToAlreadySelectedUseCase: UseCase<Unit, Unit>,
    private val refreshObtatiaStateUseCase: UseCase2<Unit, Unit>,
    getContactUrlsUseCase: UseCase<Unit, StateFlow<ContactUrls>>,
    getObsaLorUrlUseCase: UseCase<Unit, StateFlow<ObsaLorConfig>>,
    private val sendFirebaseMessagingTokenUseCase: ChannelResultUseCase,
    private val getAmbWithYouUrlUseCaseUseCase: UseCase<Unit, Flow<AmbWithYouUrl>>,
    startObtatiaViewModel: StartObtatiaViewModel,
    private val obtatiaEventsHandler: ObtatiaEventsHandler,
    inAppReviewEmitter: InAppReviewEmitter,
) : ScopedViewModel(
    coroutinesParams, null, null
), DrawerEventHandler by drawerEventHandler, HomeActionsSource, WizardController, StartObtatiaViewModel by startObtatiaViewModel, InAppReviewEmitter by inAppReviewEmitter {

    // Each config use case is invoked once at construction and its StateFlow is kept.
    // socialNetworks.value is read only at click time, so a click uses whatever config is current
    // then.
    val socialNetworks = getSocialMediaUrlsUseCase(Unit)
    val tickets = getTicketsUrlsUseCase(Unit)
    val contactUrlsConfig = getContactUrlsUseCase(Unit)
    val servicePlansUrlConfig = getServicePlansUseCase(Unit)
    val obsaLorConfig = getObsaLorUrlUseCase(Unit)

    // The drawer's "send comment" link: the customer support page, or the in-app screen when blank.
    val contactUrls: StateFlow<String> = contactUrlsConfig.map { it.customerSupportUrl }
        .stateIn(coroutineScope, SharingStarted.Eagerly, contactUrlsConfig.value.customerSupportUrl)

    // One emission per request; MainActivity reloads the main graph on each.
    val resetNavigationEvents = Channel<Unit>(Channel.CONFLATED)

    // Tracks the user data sync while the activity is created, showing its dialogs.
    val trackingController = TrackingController()

    // Keeps at most one collector of the sync state: startTracking cancels any earlier job before
    // launching, and the job ends with the owner's lifecycle scope or with stopTracking.
    inner class TrackingController {
        private var trackingJob: Job? = null

        fun startTracking(owner: LifecycleOwner) {
            trackingJob?.cancel()
            trackingJob = owner.lifecycleScope.launch {
                // The stored state repeats whenever another preference changes; the dialog follows its changes only.
                getIsSynchronizingUserDataUseCase(Unit).distinctUntilChanged().collect(UserDataSyncObserver(this@SharedViewModel))
            }
        }

        fun stopTracking() {
            trackingJob?.cancel()
            trackingJob = null
        }
    }

    // Rewrites the language parameter of the service plans URL from the chosen locale. An empty
    // locale falls back to the device language, and any language other than ca, es or en maps to
    // 1. Example: locale "es" and URL "plans?idioma=3&x=1" give "plans?idioma=2", with the "&x=1"
    // tail dropped. A URL without "?idioma=" passes unchanged. Until both sources emit, the value
    // is the empty string.
    val plansUrl = combine(servicePlansUrlConfig, getLocaleUseCase(Unit)) { size, value ->
        var url = size.servicePlansUrl
        val languageValue = value.ifEmpty {
            Locale.getDefault().language
        }
        val languageCode = when (languageValue.lowercase()) {
            "ca" -> 1
            "es" -> 2
            "en" -> 3
            else -> 1
        }.toString()
        val queryParam = "?idioma="
        // Only the first "?idioma=" is found; a parameter introduced by "&" does not match.
        val questionMarkIndex = url.indexOf(queryParam)

        // Everything after the query parameter is replaced by the language code
        if (questionMarkIndex != -1) {
            val modifiedString = url.substring(0, questionMarkIndex + queryParam.length) +
                languageCode
            url = modifiedString
        }
        url
    }.stateIn(coroutineScope, SharingStarted.Eagerly, "")

    // Shared eagerly with Unauthorized as the initial value, so readers of authState.value see
    // Unauthorized until the use case first emits.
    val authState: StateFlow<AuthState> =
        authStateUseCase(Unit).stateIn(coroutineScope, SharingStarted.Eagerly, AuthState.Unauthorized)

    // The drawer shows the login header only while logged out.
    val loginState: Flow<LoginState> = authState.map {
        if (it is AuthState.Authorized) LoginState.LoggedIn else LoginState.LoggedOut
    }

    // Backed by the saved state so it survives process recreation
    private val _wizardState = state.getAutoSaveFlow(
        coroutineScope,
        "sharedViewModel_wizardHasBeenOpened_key",
        WizardState.LOADING_STATE
    )
    val wizardState = _wizardState.asStateFlow()

    // Writes through to the saved-state flow, so the value survives like those set in init and
    // closeWizard.
    fun setWizardState(wizardState: WizardState) {
        _wizardState.value = wizardState
    }

    val wizardClosed = Channel<Unit>()

    // Created with no buffer, so a send suspends until a collector of homeActions receives it.
    private val homeActionsChannel = Channel<HomeAction>()
    override val homeActions get() = homeActionsChannel

    // Holds the running load so onStart can cancel it before starting the next; at most one load
    // started here runs at a time.
    private var loadDataJob: Job? = null

    // The current location, started from the saved coordinate; MainActivity saves its last value
    // when it stops and cancels locationJob.
    val locationSource: CurrentLocationState by lazy { currentLocation(state.get(_lat)) }
    var locationJob: Job? = null

    // Returns the refresh result for chaining. Only a TokenError shows the login-failed dialog and
    // logs the user out; other errors come back without either.
    private suspend fun tryRefreshToken(): Result2<Unit, Selection<AuthenticationErrors>> {
        return refreshTokenUseCase(Unit).onError { error ->
            if (error.matches(AuthenticationErrors.TokenError)) {
                navigator.showDialog(
                    DialogData.InformativeWithResult(
                        title = R.string.app_login_failed_title,
                        description = R.string.app_login_failed_error_description,
                        resultKey = "user_token_error_dismiss_result"
                    )
                )
                logoutFromAppUseCase(Unit)
            }
        }
    }

    private fun init() {
        // First access creates locationSource from the saved coordinate, which is null when
        // nothing was stored under _lat. The returned job is kept so it can be cancelled from
        // outside.
        locationJob = locationSource.location.launchIn(coroutineScope)

        coroutineScope.launch {
            // Only a fresh LOADING_STATE is resolved from storage, so a value restored from saved
            // state, such as OPENING after process recreation, is kept.
            if (_wizardState.value == WizardState.LOADING_STATE) {
                _wizardState.value = if (getWizardOpenedUseCase(Unit)) {
                    WizardState.ALREADY_CLOSED
                } else {
                    WizardState.OPENING
                }
            }
        }

        coroutineScope.launch {
            // dropWhile skips emissions until the first Synchronizing and then passes every later
            // one, including non-Synchronizing values, so the token is sent on each of them.
            getIsSynchronizingUserDataUseCase(Unit)
                .dropWhile { it != UserDataSyncState.Synchronizing }
                .collect {
                    // Each send runs in its own coroutine so the collector is not held while it
                    // completes.
                    coroutineScope.launch {
                        sendFirebaseMessagingTokenUseCase(Unit)
                    }
                }
        }

        // A separate call from the one behind authState; it reports every emission, repeated
        // values included.
        val isUserLoggedFlow = authStateUseCase(Unit)

        isUserLoggedFlow.onEach {
            analytics.onUserProperty(UserProperty.LoggedInState(it is AuthState.Authorized))
        }.launchIn(coroutineScope)

        coroutineScope.launch {
            // Suspends until the wizard is closed, whether resolved from storage above or by
            // closeWizard, and runs once per view model.
            _wizardState.first { it == WizardState.ALREADY_CLOSED }
            // The flag is set after the prefs are initialised, so later runs skip this setup.
            if (!getHaveInterestsBeenSelectedUseCase(Unit)) {
                initTransportPrefsUseCase(null)
                setInterestsToAlreadySelectedUseCase(Unit)
            }
        }
    }

    // Runs as one coroutine, so the restore completes before the auth check. authState.value is
    // read at that moment; if the auth use case has not emitted yet, the initial Unauthorized
    // skips the token refresh.
    fun onCreate() {
        coroutineScope.launch {
            // Only the current sync state is read, once.
            if (getIsSynchronizingUserDataUseCase(Unit).first() == UserDataSyncState.Synchronizing) {
                coroutineScope.launch {
                    sendFirebaseMessagingTokenUseCase(Unit)
                }
                restoreUserDataUseCase(Unit)
            }
            if (authState.value is AuthState.Authorized) {
                // Only a successful refresh leads to a user data sync and a token send; a failed
                // one was already handled in tryRefreshToken.
                tryRefreshToken().onSuccess {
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
            // A load started by an earlier onStart is cancelled so loads don't overlap.
            loadDataJob?.cancel()
            loadDataJob = coroutineScope.launch {
                // The use case gets the launched coroutine's own scope, so work it starts there
                // ends when loadDataJob is cancelled.
                loadDataUseCase(this)
            }
        }
    }

    fun onLoginClicked() {
        coroutineScope.launch {
            // The login result is not inspected here.
            loginUseCase(Unit)
        }
    }

    fun onAmbWithYouClick() {
        coroutineScope.launch {
            // Waits for the first URL the flow emits and opens it once.
            val url = getAmbWithYouUrlUseCaseUseCase(Unit).first().url
            intentEmitter.emit(IntentData.WebLink(url))
        }
    }

    fun onFacebookClick() = openSocialNetwork(SocialNetworkEvent.Facebook) { it.facebookUrl }

    fun onTwitterClick() = openSocialNetwork(SocialNetworkEvent.Twitter) { it.twitterUrl }

    fun onInstagramClick() = openSocialNetwork(SocialNetworkEvent.Instagram) { it.instagramUrl }

    fun onYoutubeClick() = openSocialNetwork(SocialNetworkEvent.Youtube) { it.youtubeUrl }

    // Opens the network's page from remote config and reports which network was chosen.
    private fun openSocialNetwork(which: SocialNetworkEvent, url: (SocialMediaUrls) -> String) {
        intentEmitter.emit(IntentData.WebLink(url(socialNetworks.value)))
        // The event is tracked after the link is emitted, on every click.
        analytics.onEvent(MenuAnalyticsEvent.SocialNetworkClick(which))
    }

    fun stopTracking() = trackingController.stopTracking()

    // Only the progress dialog shown here is closed by dismissDialog, so no screen is popped when
    // none is showing.
    private var isSyncDialogShown = false

    fun showSyncDialog(data: DialogData) {
        isSyncDialogShown = true
        navigator.showDialog(data)
    }

    fun dismissDialog() {
        if (isSyncDialogShown) {
            isSyncDialogShown = false
            navigator.navigateBack()
        }
    }

    // Runs while the user data is loading: restores the user's saved data.
    suspend fun synchronizingStateEmit(viewModel: SharedViewModel) {
        // Uses the passed view model's use case, not this instance's.
        viewModel.restoreUserDataUseCase(Unit)
    }

    // The state is set first so the waiter in init() can resume. MainActivity reloads the main
    // graph on the reset request. Each send is launched rather than blocking the caller until a
    // receiver arrives.
    override fun closeWizard(userIsLogged: Boolean) {
        _wizardState.value = WizardState.ALREADY_CLOSED
        coroutineScope.launch {
            resetNavigationEvents.send(Unit)
        }
        // A logged-in user gets login and permissions; others get only the permission request.
        val action = if (userIsLogged) HomeAction.LoginAndPermissions else HomeAction.RequestPermissions
        coroutineScope.launch {
            homeActionsChannel.send(action)
        }
    }

    companion object {
        /**
         * Key for the last saved coordinate, read when locationSource is created.
         */
        private const val _lat = "sharedViewModel_location_key"
    }

    // Placed after all property initialisers, since init() reads _wizardState, locationSource and
    // the use cases, which must already be set.
    init {
        init()
    }
}
