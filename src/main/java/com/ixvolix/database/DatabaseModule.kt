package com.ixvolix.database

import addresses.FavoriteAddressRepository
import app.alerts.AlertsRepository
import alertsdomain.AlertsSource
import com.ixvolix.database.calendar.CalendarRepositoryImpl
import com.ixvolix.database.data.LoadDataRepositoryImpl
import com.ixvolix.database.favorite.FavoriteDataHelper
import com.ixvolix.database.favorite.FavoriteRepositoryImpl
import com.ixvolix.database.favoriteaddress.FavoriteAddressRepositoryImpl
import com.ixvolix.database.lines.LinesDataSourceImpl
import com.ixvolix.database.picmiincidence.ObtatiaIndicencesLocalDataSourceImpl
import com.ixvolix.database.places.PlacesRepositoryImpl
import com.ixvolix.database.recentsearch.RecentSearchDataSourceImpl
import com.ixvolix.database.search.RemoteSearchDataSourceImpl
import com.ixvolix.database.stop.MapTransportDataSourceImpl
import com.ixvolix.database.stop.StopsDataSourceImpl
import com.ixvolix.database.timetable.TimesRepositoryImpl
import com.ixvolix.database.user.UserDataRepositoryImpl
import com.ixvolix.database.widgetdata.WidgetDataSourceImpl
import app.transit.CalendarRepository
import app.transit.TimesRepository
import app.dispatchers.AppConfigSource
import favorites.FavoriteRepository
import incidences.PicmiIncidencesLocalDataSource
import loaddata.LoadDataRepository
import map.MapTransportDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import places.PlacesRepository
import app.search2.RecentSearchDataSource
import search.LocalSearchRepository
import searchsources.LocalSearchDataSource
import searchsources.RemoteSearchDataSource
import app.transport3.TransportServicesRepository
import app.transport2.LinesDataSource
import app.transport2.StopsDataSource
import app.transport2.TransportServicesDataSource
import user.UserDataRepository
import widget.WidgetDataSource

/**
 * Every definition here is a factory, so Koin builds a new object on each injection and caches
 * nothing. Any sharing has to come from the dependencies themselves.
 */
val databaseModule = module {

    // Each DAO is bound by its own return type, so every DAO type must appear only once here. A
    // second definition of the same type would override the first.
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

    factory<FavoriteAddressRepository> {
        FavoriteAddressRepositoryImpl(
            get(),
            get(named("userApi"))
        )
    }
    factory<LinesDataSource> {
        LinesDataSourceImpl(get(),
            get())
    }
    factory<MapTransportDataSource> {
        MapTransportDataSourceImpl(get(),
            get())
    }
    factory<TransportServicesDataSource> {
        TransportServicesRepository(
            get()
        )
    }
    factory<StopsDataSource> { StopsDataSourceImpl(get()) }
    factory<LocalSearchDataSource> { LocalSearchRepository(get(), get()) }
    factory<RemoteSearchDataSource> {
        RemoteSearchDataSourceImpl(
            get(),
            get(),)
    }
    // Each unnamed get() takes its type from the constructor parameter at that position. Arguments
    // must therefore follow the constructor's order. isDebug is named mid-list, so Kotlin only
    // accepts the positional arguments after it while it stays at its own parameter's position.
    factory<LoadDataRepository> {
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
                // This block runs on every resolution of LoadDataRepository. It clears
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

    factory<PlacesRepository> { PlacesRepositoryImpl(get(), get(named("userApi"))) }
    factory<RecentSearchDataSource> {
        RecentSearchDataSourceImpl(
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory<FavoriteRepository> {
        FavoriteRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory<AlertsSource> {
        AlertsRepository(get())
    }

    factory<UserDataRepository> {
        UserDataRepositoryImpl(
            get(),
            get(),
            get(),
            get(named("userApi")),
            get()
        )
    }

    // FavoriteDataHelper has no interface binding, so consumers must request the concrete class.
    factory {
        FavoriteDataHelper(
            get(),
            get(),
            get(),
            get(),
            userApi = get(named("userApi")),
            appScope = get(),
            serviceSlugsForSlugUseCase = get()
        )
    }

    factory<WidgetDataSource> { WidgetDataSourceImpl(get()) }
    factory<CalendarRepository> { CalendarRepositoryImpl(get(), get(), get(), get()) }
    factory<TimesRepository> { TimesRepositoryImpl(get(), get(), get(), get()) }
    factory<PicmiIncidencesLocalDataSource> { ObtatiaIndicencesLocalDataSourceImpl(get()) }

}
