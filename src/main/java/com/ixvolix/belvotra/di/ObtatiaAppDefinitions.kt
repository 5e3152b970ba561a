package com.ixvolix.belvotra.di

import analytics.Analytics3
import android.Manifest
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import analytics.Analytics
import app.accessibility.AccessibilityAnnouncer
import app.accessibility.TalkBackSpeaker
import app.taxi.config.ObtatiaTaxiUrlsFlow
import app.talnorix.ObtatiaLocationDistanceUseCase
import com.ixvolix.commons.location.CurrentLocationState
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.obtatia.data.ObtatiaLocationDataSourceImpl
import com.ixvolix.obtatia.domain.GetObtatiaLocationUseCaseImpl
import com.ixvolix.obtatia.domain.SetNotificationsPermissionToAlreadyRequestedUseCase
import com.ixvolix.obtatia.presentation.ObtatiaFlowViewModel
import errors.toUiApiError
import geo.distance.PlatformDistanceCalculator
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import navigator.Navigator
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import outcome.Outcome
import app.talnorix.UpdateTaxiPositionSecondsUseCaseImpl
import kotlinx.coroutines.delay
import outcome.toOutcome
import api.result.Result2
import picmiusecases.CheckUserDistanceUseCase
import picmiusecases.FetchTaxiPositionUseCase
import picmiusecases.GetNotificationsPermissionBeenRequestedUseCase
import picmiusecases.GetObtatiaLocationDistanceUseCase
import picmiusecases.GetObtatiaLocationSuggestionUseCase
import picmiusecases.GetObtatiaLocationUseCase
import preferences.PreferencesDataSource
import taxiurls.GetObtatiaTaxiUrlsUseCase
import app.transport.model.SharedServiceToggle
import com.ixvolix.commons.sharedservices.SharedServiceId
import app.talnorix.GetTaxiAvailableProgressBarDurationUseCase
import app.talnorix.StartObtatiaRideUseCase
import com.ixvolix.obtatia.domain.CheckObtatiaInAppReviewConditionsUseCaseImpl
import com.ixvolix.obtatia.domain.DeclineObtatiaRideUseCase
import com.ixvolix.obtatia.domain.GetObtatiaTaxiAvailableDetailUseCaseImpl
import com.ixvolix.obtatia.domain.GetObtatiaUserStateUseCase
import com.ixvolix.obtatia.domain.GetUserObtatiaUseCaseImpl
import com.ixvolix.obtatia.domain.ObtatiaAcceptConditionsUseCase
import com.ixvolix.obtatia.domain.RegisterObtatiaUserUseCase
import com.ixvolix.obtatia.domain.SearchObtatiaUseCaseImpl
import com.ixvolix.obtatia.domain.SetObtatiaServedTimestampUseCaseImpl
import com.ixvolix.obtatia.domain.StartObtatiaRideUseCaseImpl
import navigation.events.ScreenResultHandler
import obtatia.flow.ObtatiaFlowView
import org.koin.dsl.binds
import app.auth4.GetAuthStateUseCase
import app.home.map.MapNavDirections
import app.obtatia.preferences.ObtatiaPreferencesSource
import app.talnorix.ObtatiaRepository
import com.ixvolix.commons.data.PreferencesAccessor
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.obtatia.incidence.data.ObtatiaIncidencesRemoteDataSourceImpl
import com.ixvolix.obtatia.incidence.domain.GetOrUpdateIncidenceTypesUseCaseImpl
import com.ixvolix.obtatia.incidence.domain.SendObtatiaIncidenceUseCaseImpl
import com.ixvolix.obtatia.incidence.ui.ObtatiaReportIncidenceViewModel
import incidence.PicmiIncidenceIdHolder
import obtatia.incidence.GetIncidenceTypesUseCase
import obtatia.incidence.GetOfficialFormUseCase
import obtatia.incidence.IncidenceApi
import obtatia.incidence.OfficialFormUseCaseImpl
import obtatia.incidence.SendIncidenceUseCase
import com.ixvolix.obtatia.data.ObtatiaUserDataSourceImpl
import com.ixvolix.obtatia.delegates.ObtatiaEventsHandlerImpl
import com.ixvolix.obtatia.delegates.SaveActiveServiceCustomMetrics
import com.ixvolix.obtatia.di.obtatiaPrefsDatastore
import com.ixvolix.obtatia.domain.AcceptObtatiaRideUseCase
import com.ixvolix.obtatia.domain.CancelObtatiaRideUseCase
import com.ixvolix.obtatia.domain.GetObtatiaStateUseCase
import com.ixvolix.obtatia.domain.IsObtatiaOnGoingUseCase
import com.ixvolix.obtatia.domain.RefreshObtatiaStateUseCase
import com.ixvolix.obtatia.domain.SetObtatiaStateUseCase
import com.ixvolix.obtatia.domain.UpdateObtatiaStateUseCase
import com.ixvolix.obtatia.preferences.ObtatiaPreferencesDataSourceImpl
import com.ixvolix.obtatia.preferences.SaveCarDataToStorageUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import taxistop.TaxiStopIdHolder
import com.ixvolix.transport.di.TaxiStopDetailViewModelDefinition
import picmievents.ObtatiaEventsHandler
import picmihandler.ObtatiaNotificationHandler
import tracking.Event
import tracking.Tracker

/**
 * The taxi-on-demand (obtatia) definitions that the app shell needs (SharedViewModel,
 * MyMessagingService, MainActivity's result store) while obtatiaModule (ObtatiaModuleKt) is not in
 * the build: the stored taxi state, the taxi API repository, the events handler and the
 * notification handler. appModule
 * includes this module.
 */
val obtatiaAppDefinitions = module {

    // The qualifier string is the one ObtatiaModuleKt uses for the same accessor.
    single(named("OBTATIA_PREFERENCES_ACCESSOR")) {
        PreferencesAccessor(androidApplication().obtatiaPrefsDatastore)
    }

    factory<ObtatiaPreferencesSource> {
        ObtatiaPreferencesDataSourceImpl(get(), get(named("OBTATIA_PREFERENCES_ACCESSOR")))
    }

    factory<ObtatiaRepository> { ObtatiaUserDataSourceImpl(get()) }

    factory<SetObtatiaStateUseCase> { SetObtatiaStateUseCase(get()) }

    // A single, so GetObtatiaStateUseCase reads the loading flag of the instance that
    // SharedViewModel runs.
    single<RefreshObtatiaStateUseCase> {
        RefreshObtatiaStateUseCase(
            get(),
            get<GetAuthStateUseCase>(),
            get(),
            get(),
            get<SetObtatiaStateUseCase>()
        )
    }

    single<GetObtatiaStateUseCase> {
        GetObtatiaStateUseCase(get(), get(), get())
    }
    factory { IsObtatiaOnGoingUseCase(get()) }

    // One handler for the app shell and the taxi flow; it is also MainActivity's result store,
    // the ScreenResultHandler that the taxi flow's dialogs answer to.
    single<ObtatiaEventsHandler> {
        val repository = get<ObtatiaRepository>()
        val tracker = get<Tracker>()
        ObtatiaEventsHandlerImpl(
            scope = get(),
            throwOnUnhandledEvent = false,
            navigator = get(),
            getObtatiaStateUseCase = get(),
            setObtatiaStateUseCase = UpdateObtatiaStateUseCase(get()),
            acceptConditionsUseCase = ObtatiaAcceptConditionsUseCase(repository),
            registerObtatiaUserUseCase = RegisterObtatiaUserUseCase(repository),
            acceptObtatiaUseCase = AcceptObtatiaRideUseCase(repository),
            declineObtatiaUseCase = DeclineObtatiaRideUseCase(repository),
            searchObtatiaUseCase = SearchObtatiaUseCaseImpl(repository),
            openExistingObtatiaFlow = { MapNavDirections.NavToObtatia(ObtatiaNavigation.Existing) },
            navToWebViewDirections = { url -> MapNavDirections.OpenWebView(url) },
            cancelObtatiaUseCase = CancelObtatiaRideUseCase(repository),
            setIsAppOnForegroundUseCase = get(),
            // Both open the incidence report; from the home screen the flow closes first.
            navToObtatiaReportIncidence = { id -> MapNavDirections.NavToObtatiaReportIncidenceFromHome(id.value) },
            navToObtatiaReportIncidenceFromHome = { id -> MapNavDirections.NavToObtatiaReportIncidenceFromHome(id.value) },
            getObtatiaOfficialFormUseCase = OfficialFormUseCaseImpl(get()),
            obtatiaUrlIntentViewModel = get(),
            getUserObtatiaUseCase = GetUserObtatiaUseCaseImpl(repository),
            startObtatiaRideUseCase = get(),
            setObtatiaServedTimestampUseCase = SetObtatiaServedTimestampUseCaseImpl(get()),
            checkObtatiaInAppReviewConditionsUseCase = CheckObtatiaInAppReviewConditionsUseCaseImpl(get()),
            getObtatiaTaxiAvailableProgressBarDurationUseCase = GetTaxiAvailableProgressBarDurationUseCase(get(), get()),
            getObtatiaTaxiAvailableDetailUseCase = GetObtatiaTaxiAvailableDetailUseCaseImpl(repository),
            inAppReviewEmitter = get(),
            analytics = Analytics3(tracker),
            saveActiveServiceCustomMetrics = SaveActiveServiceCustomMetrics {
                tracker.onEvent(Event("obtatia_active_service"))
            },
            saveCarDataToStorage = SaveCarDataToStorageUseCase(get(), get(named("OBTATIA_PREFERENCES_ACCESSOR"))),
        )
    } binds arrayOf(ObtatiaFlowView::class, ScreenResultHandler::class)

    factory<StartObtatiaRideUseCase> {
        val sharedServices = get<datasources.SharedServicesDataSource>()
        // A taxi stop near which the ride was refused is named when it is a known shared service. The stored
        // services' flow emits null for an unknown id (SharedServiceUseCase drops it, and would wait for ever).
        val taxiStopExists = object : SharedServiceToggle {
            override suspend fun invoke(params: SharedServiceId): Boolean =
                sharedServices.getSharedServiceById(params.id).first() is app.stations.model.Station
        }
        StartObtatiaRideUseCaseImpl(get(), get(), taxiStopExists, GetObtatiaUserStateUseCase(get()))
    }

    // The taxi dialogs' views (belvotra.ui.DialogViewFactory, in appModule, draws them with it).
    factory { com.ixvolix.obtatia.delegates.ObtatiaCustomViewProvider() }

    single<ObtatiaNotificationHandler> { params -> ObtatiaNotificationHandlerDefinition(params) }

    // The incidence report (ObtatiaReportIncidenceFragment): its argument, types (cached in Room), sending and form link.
    factory<PicmiIncidenceIdHolder> { params -> ObtatiaReportIncidenceIdFactory(this, params) }

    // The taxi stop (TaxiStopDetailFragment, "see stop"): its argument and its view model.
    factory<TaxiStopIdHolder> { params -> TaxiStopIdFactory(this, params) }
    viewModel { params -> TaxiStopDetailViewModelDefinition(this, params) }
    factory<IncidenceApi> { ObtatiaIncidencesRemoteDataSourceImpl(get()) }
    factory<GetIncidenceTypesUseCase> { GetOrUpdateIncidenceTypesUseCaseImpl(get(), get()) }
    factory<SendIncidenceUseCase> { SendObtatiaIncidenceUseCaseImpl(get()) }
    factory<GetOfficialFormUseCase> { OfficialFormUseCaseImpl(get()) }
    viewModel { params ->
        ObtatiaReportIncidenceViewModel(params.get(), get(), get(), get(), get(), params.get<ObtatiaId>().value, get(), get(), get())
    }

    // The taxi flow's screen (ObtatiaFlowFragment passes its navigation and itself, for the permission requests).
    viewModel { params ->
        val navigation: ObtatiaNavigation = params.get()
        val fragment: Fragment = params.get()
        val repository = get<ObtatiaRepository>()
        val distances = ObtatiaLocationDistanceUseCase(get())
        val calculator = PlatformDistanceCalculator()
        val userPosition = get<CurrentLocationState> { parametersOf(null) }
        val locationUseCase = GetObtatiaLocationUseCaseImpl(ObtatiaLocationDataSourceImpl(get()), userPosition, calculator, distances)
        val preferences = get<PreferencesDataSource>()
        ObtatiaFlowViewModel(
            state = params.get<SavedStateHandle>(),
            coroutinesParams = get(),
            appScope = get(),
            navigation = navigation,
            remoteConfigDataSource = get(),
            analytics = Analytics(get()),
            getUserStateUseCase = GetObtatiaUserStateUseCase(repository),
            startObtatiaRideUseCase = get(),
            navigator = Navigator(get()),
            intentEmitter = get(),
            getObtatiaLocationUseCase = GetObtatiaLocationUseCase { location -> locationUseCase(location).toOutcome() },
            // While the taxi is on its way or waiting: its position, every few seconds (the remote configuration's).
            fetchTaxiPositionUseCase = FetchTaxiPositionUseCase { id ->
                val handler = get<ObtatiaEventsHandler>()
                val seconds = UpdateTaxiPositionSecondsUseCaseImpl(get())
                while (true) {
                    (repository.getRideDetails(id.value) as? Result2.Ok)?.let { handler.onNewTaxiLocation(it.value) }
                    delay(seconds(Unit).first().seconds.coerceAtLeast(1) * 1000L)
                }
            },
            getObtatiaStateUseCase = get(),
            setObtatiaStateUseCase = get(),
            currentLocationViewModel = get { parametersOf(LocationBehavior.CenterOnStart) },
            obtatiaEventsHandler = get(),
            // "See stop" (OnSeeStopClicked.kt) opens the taxi stop's screen (TaxiStopDetailFragment).
            navToTaxiStopDetail = { stopId -> MapNavDirections.NavToTaxiStopDetail(stopId) },
            getObtatiaLocationDistanceUseCase = GetObtatiaLocationDistanceUseCase { distances(Unit).map { it.limit.radius } },
            // A point counts as near while the user's position is unknown: the lookup reports that.
            checkUserDistanceUseCase = CheckUserDistanceUseCase { location: Location ->
                val user = userPosition.location.value
                user == null || calculator.distance(user, location) <= distances(Unit).first().limit.radius
            },
            getObtatiaTaxiUrlsUseCase = GetObtatiaTaxiUrlsUseCase { get<ObtatiaTaxiUrlsFlow>()(Unit) },
            getMapLayersUseCase = get(),
            permissionManager = get { parametersOf(fragment) },
            getNotificationsPermissionBeenRequestedUseCase = GetNotificationsPermissionBeenRequestedUseCase {
                preferences.getPermissionData(Manifest.permission.POST_NOTIFICATIONS)?.askedBefore == true
            },
            setNotificationsPermissionToAlreadyRequestedUseCase = SetNotificationsPermissionToAlreadyRequestedUseCase(preferences, get()),
            getObtatiaLocationSuggestionUseCase = GetObtatiaLocationSuggestionUseCase { address ->
                when (val result = repository.searchLocationSuggestions(address.address, Locale.getDefault().language, null)) {
                    is Result2.Ok -> Outcome.Success(result.value)
                    is Result2.Err -> Outcome.Failure(result.error.toUiApiError())
                }
            },
            talkBackSpeaker = TalkBackSpeaker(AccessibilityAnnouncer(androidContext())),
        )
    }
}
