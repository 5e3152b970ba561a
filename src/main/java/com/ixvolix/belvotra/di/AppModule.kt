package com.ixvolix.belvotra.di

import analytics.Analytics
import com.ixvolix.miscellaneous.services.domain.GetGroupedServicesOperatorsUseCase
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import app.stop.Identifiable
import linedetail.LineDetailTexts
import com.ixvolix.transport.di.SearchUseCaseDefinition
import platform.DeviceInfoSource
import app.dispatchers.AppConfigSource
import androidx.activity.result.ActivityResultCaller
import androidx.compose.runtime.Composable
import com.ixvolix.belvotra.SharedViewModel
import com.ixvolix.belvotra.theme.ComposeTheme
import com.ixvolix.commons.locale.GetLocaleUseCase
import com.ixvolix.transport.initialdata.domain.LoadDataUseCase
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.search.domain.SearchLinesUseCase
import com.ixvolix.transport.search.domain.SearchPlacesUseCase
import com.ixvolix.transport.search.domain.SearchStopsUseCase
import com.google.firebase.messaging.FirebaseMessaging
import app.commons.CommonsInputs
import dialog.view.DialogViewFactory
import app.initialdata.InitialDataService
import com.ixvolix.belvotra.data.InitialDataFetcherMockAssets
import com.ixvolix.belvotra.data.InitialDataFetcherNetwork
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import inappreview.InAppReviewEmitter
import inappreview.InAppReviewEmitterImpl
import n6.ChannelIdLoader
import appinit.AppInitializer
import com.ixvolix.commons.preferences.AppPreferencesDataSourceImpl
import org.koin.core.qualifier.qualifier
import com.ixvolix.session.domain.LoginUseCase
import app.auth4.GetAuthStateUseCase
import remoteconfig.RemoteConfigUseCase
import tickets.config.TicketsUrlsUseCase
import app.serviceplans.ServicePlansUseCase
import com.ixvolix.miscellaneous.prefs.GetWizardOpenedUseCaseImpl
import com.ixvolix.miscellaneous.prefs.GetHaveInterestsBeenSelectedUseCaseImpl
import com.ixvolix.miscellaneous.prefs.SetInterestsToAlreadySelectedUseCase
import app.auth4.AppPrefsUseCase
import com.ixvolix.session.domain.RestoreUserDataUseCase
import com.ixvolix.session.domain.LogoutFromAppUseCase
import com.ixvolix.network.credentials.RefreshTokenUseCase
import com.ixvolix.user.places.domain.SyncUserDataUseCase
import app.places.api.PlaceProvider
import contact.ContactUrlsFetcher
import app.obsalor.ObsaLorUrlUseCase
import com.ixvolix.commons.remoteconfig.withyou.GetAmbWithYouUrlUseCase
import com.ixvolix.obtatia.domain.RefreshObtatiaStateUseCase
import com.ixvolix.commons.locale.SetLocaleUseCase
import resolver.ResolveLocaleUseCase
import datasources.SharedServicesDataSource
import com.ixvolix.database.sharedservices.SharedServicesDataSourceImpl
import com.ixvolix.database.zbearea.ZbeAreaDataSourceImpl
import tracking.Tracker
import app.theme.ComposeInputs
import app.transport2.ZbeAreaDataSource

val contentLambda: @Composable (content: @Composable () -> Unit) -> Unit = { content ->
    ComposeTheme(content)
}

/**
 * Definitions resolve lazily at get time, so their order here does not matter.
 */
val appModule = module {
    // MainActivity hands itself in: the session controller registers its login and logout launchers on it.
    // The use cases are looked up by their classes: several parameters share one generic interface.
    viewModel { params ->
        val preferences = AppPreferencesDataSourceImpl(dispatchers = get(), prefsAccessor = get(qualifier("APP_PREFERENCES_ACCESSOR")))
        SharedViewModel(
            state = get(),
            sessionRequestController = get { parametersOf(params.get<ActivityResultCaller>()) },
            coroutinesParams = get(),
            analytics = get(),
            drawerEventHandler = get(),
            loginUseCase = get<LoginUseCase>(),
            authStateUseCase = get<GetAuthStateUseCase>(),
            intentEmitter = get(),
            getSocialMediaUrlsUseCase = get<RemoteConfigUseCase>(),
            getTicketsUrlsUseCase = get<TicketsUrlsUseCase>(),
            getServicePlansUseCase = get<ServicePlansUseCase>(),
            getWizardOpenedUseCase = GetWizardOpenedUseCaseImpl(preferences),
            loadDataUseCase = get(),
            getLocaleUseCase = get(),
            navigator = get(),
            getIsSynchronizingUserDataUseCase = get<AppPrefsUseCase>(),
            restoreUserDataUseCase = get<RestoreUserDataUseCase>(),
            logoutFromAppUseCase = get<LogoutFromAppUseCase>(),
            refreshTokenUseCase = get<RefreshTokenUseCase>(),
            syncUserDataUseCase = get<SyncUserDataUseCase>(),
            currentLocation = { location -> get { parametersOf(location) } },
            initTransportPrefsUseCase = get(),
            getHaveInterestsBeenSelectedUseCase = GetHaveInterestsBeenSelectedUseCaseImpl(preferences),
            setInterestsToAlreadySelectedUseCase = get<SetInterestsToAlreadySelectedUseCase>(),
            refreshObtatiaStateUseCase = get<RefreshObtatiaStateUseCase>(),
            getContactUrlsUseCase = get<ContactUrlsFetcher>(),
            getObsaLorUrlUseCase = get<ObsaLorUrlUseCase>(),
            sendFirebaseMessagingTokenUseCase = get(),
            getAmbWithYouUrlUseCaseUseCase = GetAmbWithYouUrlUseCase(get()),
            startObtatiaViewModel = get(),
            obtatiaEventsHandler = get(),
            inAppReviewEmitter = get(),
        )
    }
    single<AppConfigSource>(definition = AppConfigFactory)
    // Taxi on demand (U12): what obtatiaModule does not supply in this revision's form
    // (ObtatiaEventsHandler, the ride's start, the flow's view model, ObtatiaNotificationHandler…).
    includes(obtatiaAppDefinitions)
    single { DeviceInfoSource() }
    single { GetLocaleUseCase(get(), get()) }
    single { SetLocaleUseCase(get(), get(), get()) }
    factory { ResolveLocaleUseCase(get()) }
    // Waits for its area: PreferencesStorage is not in the build yet
    // single { PreferencesStorage(get()) }
    // Waits for its area: GetUserPreferenceUseCase is not in the build yet
    // single { GetUserPreferenceUseCase(get()) }
    // Waits for its area: GetUserPreferenceFlavorUseCase is not in the build yet
    // single { GetUserPreferenceFlavorUseCase(get()) }
    // Waits for its area: GetUserPreferencePlhUseCase is not in the build yet
    // single { GetUserPreferencePlhUseCase(get()) }
    single<ComposeInputs> {
        ComposeInputs(
            /**
             * Holds the one shared lambda, so Compose screens (AmbTheme) are wrapped in
             * ComposeTheme.
             */
            appTheme = contentLambda
        )
    }
    single { CommonsInputs({ get<GetGroupedServicesOperatorsUseCase>() }, { get<ServicesForSlugUseCase>() }, { get<DialogViewFactory>() }) }

    // Dialog view factory
    factory<DialogViewFactory> { belvotra.ui.DialogViewFactory(get()) }

    // Waits for its area: GetDataFetcherEntriesUseCase is not in the build yet
    // single { GetDataFetcherEntriesUseCase(get()) }
    // Waits for its area: CheckDataFetchedUseCase is not in the build yet
    // single { CheckDataFetchedUseCase(get()) }

    /// Data Fetching :: Initial Data
    // InitialDataRepository is an interface; databaseModule binds it to LoadDataRepositoryImpl.
    // single { InitialDataRepository(get()) }
    // Named arguments bind to constructor parameter names, so renaming those parameters breaks
    // this definition at compile time.
    // Waits for its area: StoreInitialDataLocallyUseCase is not in the build yet
    // single { StoreInitialDataLocallyUseCase(repository = get()) }
    // Waits for its area: LinesRepository is not in the build yet
    // single { LinesRepository(get()) }
    single { LoadDataUseCase(repository = get(), getAllServiceSlugsForSlugUseCase = get<ServiceSlugsForSlugUseCase>()) }

    factory<InitialDataService> { InitialDataFetcherNetwork(get(), get(named("sharedServicesApi"))) }

    // A qualified definition is returned only to get(named("NETWORK_DATA_FETCHER")); plain get()
    // calls resolve the unqualified factory above.
    factory<InitialDataService>(named("NETWORK_DATA_FETCHER")) { InitialDataFetcherNetwork(get(), get(named("sharedServicesApi"))) }

    factory<InitialDataService>(named("MOCKS_DATA_FETCHER")) { InitialDataFetcherMockAssets(androidContext(), get()) }

    // Search Use Cases
    factory(definition = SearchLinesUseCaseDefinition)
    factory(definition = SearchPlacesUseCaseDefinition)
    factory(definition = SearchStopsUseCaseDefinition)
    factory(definition = SearchStationsUseCaseDefinition)
    SearchUseCaseDefinition()

    factory<SharedServicesDataSource> { SharedServicesDataSourceImpl(get(), get(), get(), get()) }
    factory<ZbeAreaDataSource> { ZbeAreaDataSourceImpl(get()) }
    // Waits for its area: AppSettings is not in the build yet
    // single { AppSettings() }
    // Koin caches this result, so later injections reuse it without calling getInstance again.
    single { FirebaseMessaging.getInstance() }
    factory<ChannelIdLoader>(definition = FirebaseMessagingTokenDataSourceDefinition)
    single(definition = ReviewDefinition)
    single { AppInitializer(get()) }
    single<InAppReviewEmitter> { InAppReviewEmitterImpl() }
    // Waits for its area: DirectoryFetcherService is not in the build yet
    // factory { DirectoryFetcherService(client = get(), settings = get()) }
    // Declared as single, unlike DirectoryFetcherService, so every consumer shares one instance.
    // Waits for its area: MockDirectoryFetcherService is not in the build yet
    // single { MockDirectoryFetcherService(client = get(), settings = get()) }
    // Waits for its area: NetworkClient is not in the build yet
    // single { NetworkClient(settings = get()) }
    // Waits for its area: AnalyticsService is not in the build yet
    // factory { AnalyticsService(get()) }
    factory { Analytics(get()) }
    // The full stop screen's stop, from its navigation argument (PublicServiceDetailFragment's parameter).
    factory<Identifiable>(definition = PublicServiceDetailDefinition)
    // The line detail screen's line, stop and headsign, from its navigation arguments (LineDetailFragment's parameter).
    factory<LineDetailTexts>(definition = LineDetailArgsDefinition)
    // The place screen's place, from its navigation argument (CreateMyPlaceFragment's parameter).
    factory<PlaceProvider>(definition = CreateMyPlaceDefinition)
    // The user screens' inputs: place lookups and the place screen's navigation (My places, the route to a place).
    factory(definition = UserInputsFactory)
    factory<Tracker>(definition = AnalyticsTrackerFactory)
    // Waits for its area: AppVersion is not in the build yet
    // factory { AppVersion(settings = get()) }
    // Waits for its area: SettingsRepository is not in the build yet
    // factory { SettingsRepository(settings = get()) }
}
