package com.ixvolix.belvotra.di

import analytics.Analytics3
import app.obtatia.preferences.ObtatiaPreferencesSource
import android.Manifest
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import analytics.Analytics
import app.accessibility.AccessibilityAnnouncer
import app.accessibility.TalkBackSpeaker
import app.taxi.config.ObtatiaTaxiUrlsFlow
import app.talnorix.ObtatiaLocationDistanceSource
import app.talnorix.ObtatiaLocationUseCase
import com.ixvolix.commons.location.CurrentLocationState
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.obtatia.data.ObtatiaLocationDataSourceImpl
import com.ixvolix.obtatia.domain.GetObtatiaLocationUseCaseImpl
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
import app.talnorix.StartObtatiaRideUseCase
import com.ixvolix.obtatia.domain.DeclineObtatiaRideUseCase
import com.ixvolix.obtatia.domain.GetObtatiaUserStateUseCase
import com.ixvolix.obtatia.domain.ObtatiaAcceptConditionsUseCase
import com.ixvolix.obtatia.domain.RegisterObtatiaUserUseCase
import com.ixvolix.obtatia.domain.StartObtatiaRideUseCaseImpl
import navigation.events.ScreenResultHandler
import obtatia.flow.ObtatiaFlowView
import org.koin.dsl.binds
import app.home.map.MapNavDirections
import app.talnorix.ObtatiaRepository
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import incidence.PicmiIncidenceIdHolder
import com.ixvolix.obtatia.delegates.ObtatiaEventsHandlerImpl
import com.ixvolix.obtatia.delegates.SaveActiveServiceCustomMetrics
import com.ixvolix.obtatia.domain.AcceptObtatiaRideUseCase
import com.ixvolix.obtatia.domain.CancelObtatiaRideUseCase
import com.ixvolix.obtatia.domain.IsObtatiaOnGoingUseCase
import com.ixvolix.obtatia.domain.UpdateObtatiaStateUseCase
import com.ixvolix.obtatia.preferences.SaveCarDataToStorageUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module
import taxistop.TaxiStopIdHolder
import com.ixvolix.transport.di.TaxiStopDetailViewModelDefinition
import picmievents.ObtatiaEventsHandler
import picmihandler.ObtatiaNotificationHandler
import tracking.Event
import tracking.Tracker

/**
 * The taxi-on-demand (obtatia) definitions that obtatiaModule (ObtatiaModuleKt) does not supply in
 * this revision's form: the events handler (also MainActivity's result store), the ride's start,
 * the flow's view model, the notification handler, the incidence report's and taxi stop's
 * arguments and the taxi stop's view model. obtatiaModule keeps its own of the handler, the start
 * and the view model out, saying why. appModule includes this module.
 */
val obtatiaAppDefinitions = module {

    factory { IsObtatiaOnGoingUseCase(get()) }

    // One handler for the app shell and the taxi flow; it is also MainActivity's result store,
    // the ScreenResultHandler that the taxi flow's dialogs answer to.
    single<ObtatiaEventsHandler> {
        val tracker = get<Tracker>()
        ObtatiaEventsHandlerImpl(
            scope = get(),
            throwOnUnhandledEvent = false,
            navigator = get(),
            getObtatiaStateUseCase = get(),
            setObtatiaStateUseCase = UpdateObtatiaStateUseCase(get()),
            replaceObtatiaState = get<ObtatiaPreferencesSource>()::replaceObtatiaState,
            acceptConditionsUseCase = get<ObtatiaAcceptConditionsUseCase>(),
            registerObtatiaUserUseCase = get<RegisterObtatiaUserUseCase>(),
            acceptObtatiaUseCase = get<AcceptObtatiaRideUseCase>(),
            declineObtatiaUseCase = get<DeclineObtatiaRideUseCase>(),
            searchObtatiaUseCase = get(),
            openExistingObtatiaFlow = { MapNavDirections.NavToObtatia(ObtatiaNavigation.Existing) },
            navToWebViewDirections = { url -> MapNavDirections.OpenWebView(url) },
            cancelObtatiaUseCase = get<CancelObtatiaRideUseCase>(),
            setIsAppOnForegroundUseCase = get(),
            // Both open the incidence report; from the home screen the flow closes first.
            navToObtatiaReportIncidence = { id -> MapNavDirections.NavToObtatiaReportIncidenceFromHome(id.value) },
            navToObtatiaReportIncidenceFromHome = { id -> MapNavDirections.NavToObtatiaReportIncidenceFromHome(id.value) },
            getObtatiaOfficialFormUseCase = get(),
            obtatiaUrlIntentViewModel = get(),
            getUserObtatiaUseCase = get<ObtatiaLocationUseCase>(),
            startObtatiaRideUseCase = get(),
            setObtatiaServedTimestampUseCase = get(),
            checkObtatiaInAppReviewConditionsUseCase = get(),
            getObtatiaTaxiAvailableProgressBarDurationUseCase = get(),
            getObtatiaTaxiAvailableDetailUseCase = get(),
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
        StartObtatiaRideUseCaseImpl(get(), get(), taxiStopExists, get<GetObtatiaUserStateUseCase>())
    }

    single<ObtatiaNotificationHandler> { params -> ObtatiaNotificationHandlerDefinition(params) }

    // The incidence report (ObtatiaReportIncidenceFragment): its argument, types (cached in Room), sending and form link.
    factory<PicmiIncidenceIdHolder> { params -> ObtatiaReportIncidenceIdFactory(this, params) }

    // The taxi stop (TaxiStopDetailFragment, "see stop"): its argument and its view model.
    factory<TaxiStopIdHolder> { params -> TaxiStopIdFactory(this, params) }
    viewModel { params -> TaxiStopDetailViewModelDefinition(this, params) }

    // The taxi flow's screen (ObtatiaFlowFragment passes its navigation and itself, for the permission requests).
    viewModel { params ->
        val navigation: ObtatiaNavigation = params.get()
        val fragment: Fragment = params.get()
        val repository = get<ObtatiaRepository>()
        val distances = get<ObtatiaLocationDistanceSource>()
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
            getUserStateUseCase = get(),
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
            setNotificationsPermissionToAlreadyRequestedUseCase = get(),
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
