package com.ixvolix.belvotra.di

import api.result.Result2
import app.auth4.GetAuthStateUseCase
import app.home.map.MapNavDirections
import app.obtatia.preferences.ObtatiaPreferencesSource
import app.talnorix.ObtatiaRepository
import com.ixvolix.commons.data.PreferencesAccessor
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.data.ObtatiaUserDataSourceImpl
import com.ixvolix.obtatia.delegates.ObtatiaEventsHandlerImpl
import com.ixvolix.obtatia.delegates.ObtatiaFlowDeeplinks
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
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import errors.toUiApiError
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import picmievents.ObtatiaEventsHandler
import picmihandler.ObtatiaNotificationHandler
import ride.cancelledRideStatuses
import timber.log.Timber
import tracking.Event
import tracking.Tracker

/**
 * The taxi-on-demand (obtatia) definitions that the app shell needs (SharedViewModel,
 * MyMessagingService) while obtatiaModule (ObtatiaModuleKt) is not in the build: the stored taxi
 * state, the taxi API repository, the events handler and the notification handler. appModule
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

    single<ObtatiaEventsHandler> {
        val repository = get<ObtatiaRepository>()
        val servicePopup = MutableStateFlow<ObtatiaServicePopup?>(null)
        // Opened from the app shell, so an incidence report opens after the current screen closes.
        val reportIncidence = { id: com.ixvolix.commons.obtatia.ObtatiaId ->
            MapNavDirections.NavToObtatiaReportIncidenceFromHome(id.value)
        }
        val tracker = get<Tracker>()
        lateinit var handler: ObtatiaEventsHandlerImpl
        handler = ObtatiaEventsHandlerImpl(
            reportInCurrentFlow = false,
            updateObtatiaState = UpdateObtatiaStateUseCase(get()),
            cancelObtatiaRide = CancelObtatiaRideUseCase(repository),
            cancelFlowDeeplink = ObtatiaFlowDeeplinks.CancelFlow(reportIncidence),
            reportIncidenceDeeplink = ObtatiaFlowDeeplinks.ReportIncidence(reportIncidence),
            obtatiaState = get<GetObtatiaStateUseCase>()(Unit),
            acceptObtatiaRide = AcceptObtatiaRideUseCase(repository),
            servicePopup = servicePopup,
            saveActiveServiceCustomMetrics = SaveActiveServiceCustomMetrics {
                tracker.onEvent(Event("obtatia_active_service"))
            },
            saveCarDataToStorage = SaveCarDataToStorageUseCase(get(), get(named("OBTATIA_PREFERENCES_ACCESSOR"))),
            navigator = get(),
            scope = get(),
            // The flow screen that takes these events is not in the build yet.
            onEvent = { event -> Timber.d("Obtatia flow event without a flow screen: %s", event) },
            // A missing ride, or one whose status is among cancelledRideStatuses, shows
            // ServiceCancelled; a ride in any other status shows a generic error; a failed request
            // shows the error with ExitObtatiaFlow as the positive action.
            fetchUserRideForCancellation = {
                when (val result = repository.getCurrentRide()) {
                    is Result2.Ok -> {
                        val ride = result.value
                        if (ride == null || ride.status in cancelledRideStatuses) {
                            servicePopup.value = ObtatiaServicePopup.ServiceCancelled
                        } else {
                            handler.showApiError(UiApiError.Generic)
                        }
                    }

                    is Result2.Err -> handler.showApiError(
                        result.error.toUiApiError(),
                        ObtatiaFlowDialogResult.ExitObtatiaFlow
                    )
                }
            },
            openExistingObtatiaFlow = { MapNavDirections.NavToObtatia(ObtatiaNavigation.Existing) },
            setIsAppOnForegroundUseCase = get(),
        )
        handler
    }

    single<ObtatiaNotificationHandler> { params -> ObtatiaNotificationHandlerDefinition(params) }
}
