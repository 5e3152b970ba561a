package com.ixvolix.belvotra.di

import analytics.Analytics
import analyticsservice.AnalyticsService
import androidx.compose.runtime.Composable
import appversion.AppVersion
import com.ixvolix.belvotra.SharedViewModel
import com.ixvolix.belvotra.theme.ComposeTheme
import com.ixvolix.commons.locale.GetLocaleUseCase
import com.ixvolix.commons.locale.PreferencesStorage
import com.ixvolix.transport.initialdata.domain.LoadDataUseCase
import com.ixvolix.transport.search.domain.SearchLinesUseCase
import com.ixvolix.transport.search.domain.SearchPlacesUseCase
import com.ixvolix.transport.search.domain.SearchStopsUseCase
import com.ixvolix.transport.search.domain.SearchUseCase
import com.google.firebase.messaging.FirebaseMessaging
import app.commons.CommonsInputs
import datacheck.CheckDataFetchedUseCase
import datafetcher.GetDataFetcherEntriesUseCase
import belvotra.ui.DialogViewFactory
import directory.DirectoryFetcherService
import flavor.GetUserPreferenceFlavorUseCase
import app.stop.Identifiable
import app.initialdata.InitialDataRepository
import app.initialdata.InitialDataService
import com.ixvolix.belvotra.data.InitialDataFetcherMockAssets
import com.ixvolix.belvotra.data.InitialDataFetcherNetwork
import initialdatastore.StoreInitialDataLocallyUseCase
import lines.LinesRepository
import mocks.MockDirectoryFetcherService
import network.NetworkClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import plh.GetUserPreferencePlhUseCase
import com.ixvolix.commons.locale.SetLocaleUseCase
import settings.AppSettings
import settingsrepository.SettingsRepository
import sharedservices.SharedServicesDataSource
import tracking.Tracker
import app.theme.ComposeInputs
import userpreference.GetUserPreferenceUseCase
import app.transport2.ZbeAreaDataSource

val contentLambda: @Composable (content: @Composable () -> Unit) -> Unit = { content ->
    ComposeTheme(content)
}

/**
 * Definitions resolve lazily at get time, so their order here does not matter.
 */
val appModule = module {
    viewModel {
        SharedViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), { location -> get { parametersOf(location) } },
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    single { GetLocaleUseCase(get(), get()) }
    single { SetLocaleUseCase(get(), get(), get()) }
    single { PreferencesStorage(get()) }
    single { GetUserPreferenceUseCase(get()) }
    single { GetUserPreferenceFlavorUseCase(get()) }
    single { GetUserPreferencePlhUseCase(get()) }
    single<ComposeInputs> {
        ComposeInputs(
            /**
             * Holds the one shared lambda, so Compose screens (AmbTheme) are wrapped in
             * ComposeTheme.
             */
            appTheme = contentLambda
        )
    }
    single { CommonsInputs({ get() }, { get() }, { get<DialogViewFactory>() }) }

    // Dialog view factory
    factory { DialogViewFactory(get()) }

    single { GetDataFetcherEntriesUseCase(get()) }
    single { CheckDataFetchedUseCase(get()) }

    /// Data Fetching :: Initial Data
    single { InitialDataRepository(get()) }
    // Named arguments bind to constructor parameter names, so renaming those parameters breaks
    // this definition at compile time.
    single { StoreInitialDataLocallyUseCase(repository = get()) }
    single { LinesRepository(get()) }
    single { LoadDataUseCase(repository = get(), getAllServiceSlugsForSlugUseCase = get()) }

    factory<InitialDataService> { InitialDataFetcherNetwork(get(), get()) }

    // A qualified definition is returned only to get(named("NETWORK_DATA_FETCHER")); plain get()
    // calls resolve the unqualified factory above.
    factory<InitialDataService>(named("NETWORK_DATA_FETCHER")) { InitialDataFetcherNetwork(get(), get()) }

    factory<InitialDataService>(named("MOCKS_DATA_FETCHER")) { InitialDataFetcherMockAssets(androidContext(), get()) }

    // Search Use Cases
    factory { SearchLinesUseCase(linesRepository = get()) }
    factory { SearchPlacesUseCase(linesRepository = get()) }
    factory { SearchStopsUseCase(linesRepository = get()) }
    factory { SearchUseCase(linesRepository = get()) }

    factory { SharedServicesDataSource(filesystem = get()) }
    factory { ZbeAreaDataSource(filesystem = get()) }
    single { AppSettings() }
    // Koin caches this result, so later injections reuse it without calling getInstance again.
    single { FirebaseMessaging.getInstance() }
    factory { DirectoryFetcherService(client = get(), settings = get()) }
    // Declared as single, unlike DirectoryFetcherService, so every consumer shares one instance.
    single { MockDirectoryFetcherService(client = get(), settings = get()) }
    single { NetworkClient(settings = get()) }
    factory { AnalyticsService(get()) }
    factory { Analytics(get()) }
    factory { Identifiable(get()) }
    factory<Tracker>(definition = AnalyticsTrackerFactory)
    factory { AppVersion(settings = get()) }
    factory { SettingsRepository(settings = get()) }
}
