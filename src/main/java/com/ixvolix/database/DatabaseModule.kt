/*
 * Registers a Koin module that exposes local database accessors and binds data-source and
 * repository interfaces to implementations built on them. The first block gets each accessor from
 * AppDatabase.getInstance using the Android context, so the definitions below can find them
 * through plain get() calls. The second block maps interfaces to implementations, resolving
 * constructor arguments by type or, for some, by a named qualifier such as "userApi". Every
 * definition is a factory, so each injection runs its lambda again and builds a new object.
 */
package com.ixvolix.database

import app.map.markers.TransportDataSource
import com.ixvolix.database.stop.MapTransportDataSourceImpl
import addresses.FavoriteAddressRepository
import app.alerts.AlertsDataSourceImpl
import app.alerts2.AlertsDataSource
import com.ixvolix.database.calendar.CalendarRepositoryImpl
import com.ixvolix.database.data.LoadDataRepositoryImpl
import com.ixvolix.database.favoriteaddress.FavoriteAddressRepositoryImpl
import com.ixvolix.database.lines.LinesDataSourceImpl
import com.ixvolix.database.picmiincidence.ObtatiaIndicencesLocalDataSourceImpl
import obtatia.incidence.IncidenceTypeLocalSource as PicmiIncidencesLocalDataSource
import com.ixvolix.database.places.PlacesRepositoryImpl
import com.ixvolix.database.recentsearch.RecentSearchDataSourceImpl
import com.ixvolix.database.search.RemoteSearchDataSourceImpl
import com.ixvolix.database.stop.StopsDataSourceImpl
import com.ixvolix.database.timetable.TimesRepositoryImpl
import app.transit.CalendarSource
import app.transit.TransitRepository
import app.dispatchers.AppConfigSource
import app.initialdata.InitialDataRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.search2.RecentSearchRepository
import app.search2.RecentSearchDataSource
import app.auth4.AuthTokenSource
import app.favorites.FavoriteStore
import com.ixvolix.database.favorite.FavoriteDataHelper
import com.ixvolix.database.favorite.FavoriteRepositoryImpl
import com.ixvolix.database.user.UserDataRepositoryImpl
import search.LocalSearchRepository
import app.search.LocalSearchDatasource
import app.search.PlaceSearchRepository
import app.transport3.TransportServicesDataSourceImpl
import app.transport2.LinesDataSource
import app.transport2.StopsDataSource
import app.transport2.TransportServicesDataSource
import com.ixvolix.database.widgetdata.WidgetDataSourceImpl
import widget.WidgetDataSource

val databaseModule = module {

    // Each factory is keyed by the return type of its accessor, which is how the untyped get()
    // calls further down find them, and AppDatabase.getInstance is called again on every
    // resolution.
    factory { AppDatabase.getInstance(androidContext()).stopRepository() }
    factory { AppDatabase.getInstance(androidContext()).lineDao() }
    factory { AppDatabase.getInstance(androidContext()).lineServiceDao() }
    factory { AppDatabase.getInstance(androidContext()).lineStopCrossRefDao() }
    factory { AppDatabase.getInstance(androidContext()).favoriteAddressDao() }
    factory { AppDatabase.getInstance(androidContext()).favoriteDao() }
    factory { AppDatabase.getInstance(androidContext()).transportServiceDao() }
    factory { AppDatabase.getInstance(androidContext()).serviceInfoRepository() }
    factory { AppDatabase.getInstance(androidContext()).placeDao() }
    factory { AppDatabase.getInstance(androidContext()).recentSearchRepository() }
    factory { AppDatabase.getInstance(androidContext()).alertDao() }
    factory { AppDatabase.getInstance(androidContext()).alertedLineDao() }
    factory { AppDatabase.getInstance(androidContext()).alertedStopsRepository() }
    factory { AppDatabase.getInstance(androidContext()).gbfsStaticSharedServiceDao() }
    factory { AppDatabase.getInstance(androidContext()).gbfsDynamicStaticSharedServiceDao() }
    factory { AppDatabase.getInstance(androidContext()).gbfsDynamicSharedServiceDao() }
    factory { AppDatabase.getInstance(androidContext()).geoPointSharedServiceDao() }
    factory { AppDatabase.getInstance(androidContext()).zbeAreaRepository() }
    factory { AppDatabase.getInstance(androidContext()).widgetRepository() }
    factory { AppDatabase.getInstance(androidContext()).calendarDao() }
    factory { AppDatabase.getInstance(androidContext()).timetableDao() }
    factory { AppDatabase.getInstance(androidContext()).obtatiaIncidenceRepository() }

    // The second argument must be registered elsewhere under the "userApi" qualifier, because
    // without it Koin cannot resolve this factory when it is first requested.
    factory<FavoriteAddressRepository> {
        FavoriteAddressRepositoryImpl(
            get(),
            get(named("userApi"))
        )
    }
    factory<LinesDataSource> {
        LinesDataSourceImpl(get(),
            get(), get())
    }
    factory<TransportDataSource> {
        MapTransportDataSourceImpl(get(),
            get())
    }
    factory<TransportServicesDataSource> {
        TransportServicesDataSourceImpl(
            get()
        )
    }
    factory<StopsDataSource> { StopsDataSourceImpl(get()) }
    factory<LocalSearchDatasource> { LocalSearchRepository(get(), get()) }
    factory<PlaceSearchRepository> {
        RemoteSearchDataSourceImpl(
            get(),
            get(),)
    }
    // Each unnamed get() takes its type from the constructor parameter at that position, so the
    // count and order of arguments must follow LoadDataRepositoryImpl's signature. The second and
    // third arguments come from the "NETWORK_DATA_FETCHER" and "MOCKS_DATA_FETCHER" qualifiers
    // rather than from type alone. Kotlin evaluates arguments left to right, so the
    // AppConfigSource clear in the isDebug block runs after the first twenty arguments are
    // resolved and before the last five.
    factory<InitialDataRepository> {
        LoadDataRepositoryImpl(
            get(),
            get(named("NETWORK_DATA_FETCHER")),
            get(named("MOCKS_DATA_FETCHER")),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            isDebug = run {
                // This block runs on every resolution of InitialDataRepository. It clears
                // AppConfigSource as a side effect, and isDebug always receives false.
                get<AppConfigSource>().clear()
                false
            },
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // A request for RecentSearchRepository gets a PlacesRepositoryImpl, whose second argument also
    // depends on the "userApi" qualifier.
    factory<RecentSearchRepository> { PlacesRepositoryImpl(get(), get(named("userApi"))) }
    factory<RecentSearchDataSource> {
        RecentSearchDataSourceImpl(
            get(),
            get(),
            get(),
            get(),
        )
    }
    // All six arguments are resolved by parameter type, so FavoriteRepositoryImpl depends only on
    // types already registered in this module or in others loaded with it.
    factory<FavoriteStore> {
        FavoriteRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory<AlertsDataSource> {
        AlertsDataSourceImpl(get())
    }

    // Requests for AuthTokenSource get a UserDataRepositoryImpl, and its fourth argument comes
    // from the "userApi" qualifier.
    factory<AuthTokenSource> {
        UserDataRepositoryImpl(
            get(),
            get(),
            get(),
            get(named("userApi")),
            get()
        )
    }

    // With no interface type given, FavoriteDataHelper is registered under its own class. Its last
    // three arguments are named, so they bind by parameter name rather than by position.
    factory {
        FavoriteDataHelper(
            get(),
            get(),
            get(),
            get(),
            userApi = get(named("userApi")),
            appScope = get(),
            getAllServiceSlugsForSlugUseCase = get()
        )
    }

    factory<WidgetDataSource> { WidgetDataSourceImpl(get()) }
    // Both implementations take four arguments, each resolved by its parameter type.
    factory<CalendarSource> { CalendarRepositoryImpl(get(), get(), get(), get()) }
    factory<TransitRepository> { TimesRepositoryImpl(get(), get(), get(), get()) }
    // The interface here is obtatia.incidence.IncidenceTypeLocalSource, imported under the alias
    // PicmiIncidencesLocalDataSource, so the binding uses that type.
    factory<PicmiIncidencesLocalDataSource> { ObtatiaIndicencesLocalDataSourceImpl(get()) }

}
