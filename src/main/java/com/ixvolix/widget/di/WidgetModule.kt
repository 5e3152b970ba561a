/*
 * Koin module that wires the stops widget: its view models, use cases, icon data source and a
 * repository that refreshes the widget lists. Use cases that belong to other areas come from a
 * UseCaseProvider built from the current scope, so each one resolves to whatever that provider
 * exposes. The configuration and service view models take runtime values as definition parameters.
 * The AppWidgetManager, notifier, registry, icon source and repository are singletons that every
 * widget instance shares.
 */
package com.ixvolix.widget.di

import android.appwidget.AppWidgetManager
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.widget.configuration.data.StopIconsDataSourceImpl
import com.ixvolix.widget.configuration.domain.GetFavoriteStopsWithLinesUseCase
import com.ixvolix.widget.configuration.domain.GetStopIconsBitmapsUseCase
import com.ixvolix.widget.configuration.domain.SaveWidgetDataUseCase
import com.ixvolix.widget.configuration.ui.WidgetConfigurationViewModel
import com.ixvolix.widget.domain.DeleteAllWidgetDataUseCase
import com.ixvolix.widget.stopsservice.domain.GetWidgetDataUseCase
import com.ixvolix.widget.stopsservice.domain.UpdateWidgetDataLastUpdateUseCase
import com.ixvolix.widget.stopsservice.ui.StopsServiceViewModelImpl
import com.ixvolix.widget.ui.StopsWidgetViewModel
import app.stops2.StopsServiceViewModel
import app.stops2.StopsServiceViewModelMap
import app.stops2.StopsServiceViewModelRegistry
import usecases.UseCaseProvider
import widget.WidgetNotifier
import widget.WidgetSource
import widget.AppWidgetNotifier
import widget.WidgetSourceManager
import com.ixvolix.transport.di.StopsWithLinesUseCaseDefinition
import com.ixvolix.widget.stopsservice.domain.FullRealTimeForStopUseCase
import repository.StopsWidgetRepository
import widgetdata.StopIconsDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import android.content.ComponentName
import com.ixvolix.belvotra.R
import com.ixvolix.widget.StopsWidget

/**
 * Callers that resolve the parameterised definitions below must pass their values in the same
 * order as the destructured lambda parameters, because Koin binds parameters by position.
 */
val widgetModule = module {
    // The saved state handle is taken from the parameters but not used
    viewModel { (savedStateHandle: SavedStateHandle, widgetSource: WidgetSource) -> WidgetConfigurationViewModel(
        coroutinesParams = get(),
        analytics = get(),
        widgetConfigurationManager = WidgetSourceManager(widgetSource),
        getFavoriteStopsWithLinesUseCase = get<GetFavoriteStopsWithLinesUseCase>(),
        getAllSlugsWithIconsAndColorsUseCase = get<UseCaseProvider>().getInterurbanLinesWithFavoritesUseCase,
        getAllServiceSlugsForSlugUseCase = get<UseCaseProvider>().getColorsForInterurbanLineUseCase,
        saveWidgetDataUseCase = get<SaveWidgetDataUseCase>(),
        getWidgetDataUseCase = get<GetWidgetDataUseCase>(),
    ) }
    // This is a factory, so each resolution builds a fresh service view model for one widget. The
    // first parameter becomes widgetId, and the second parameter, startId, is handed on as
    // widgetSize.
    factory<StopsServiceViewModel> { (appWidgetId: Int, startId: Int) -> StopsServiceViewModelImpl(
        coroutinesParams = get(),
        analytics = get(),
        appScope = get(),
        widgetId = appWidgetId,
        widgetSize = startId,
        getWidgetDataUseCase = get<GetWidgetDataUseCase>(),
        getAllSlugsWithIconsAndColorsUseCase = get<UseCaseProvider>().getInterurbanLinesWithFavoritesUseCase,
        getFullRealTimeForStopUseCase = get<UseCaseProvider>().getInterurbanLineRegimenUseCase,
        updateWidgetDataLastUpdateUseCase = get<UpdateWidgetDataLastUpdateUseCase>(),
        getStopIconsBitmapsUseCase = get<GetStopIconsBitmapsUseCase>(),
        widgetUpdateManager = get(),
    ) }
    // The manager is taken from the application context and kept as one instance, which the
    // notifier and the repository refresh both resolve.
    single<AppWidgetManager> { AppWidgetManager.getInstance(androidContext()) }
    single<WidgetNotifier> { AppWidgetNotifier(appWidgetManager = get()) }
    single<StopsServiceViewModelRegistry> { StopsServiceViewModelMap() }
    // As a single, one StopsWidgetViewModel is shared by every widget rather than created per
    // widget.
    single<StopsWidgetViewModel> { StopsWidgetViewModel(
        dispatchers = get(),
        deleteAllWidgetDataUseCase = get<DeleteAllWidgetDataUseCase>(),
    ) }
    // Use cases
    factory {
        // This use case joins the favourites with the stops-with-lines data, and
        // GetWidgetDataUseCase below reuses it through get().
        GetFavoriteStopsWithLinesUseCase(
            getFavoritesUseCase = get<UseCaseProvider>().getFavoritesUseCase,
            getStopsWithLinesUseCase = get<UseCaseProvider>().getInterurbanLinesUseCase,
        )
    }
    factory { SaveWidgetDataUseCase(widgetDataSource = get()) }
    factory {
        GetWidgetDataUseCase(
            getFavoriteStopsWithLinesUseCase = get<GetFavoriteStopsWithLinesUseCase>(),
            getAllServiceSlugsForSlugUseCase = get<UseCaseProvider>().getColorsForInterurbanLineUseCase,
            widgetDataSource = get(),
        )
    }
    factory {
        UpdateWidgetDataLastUpdateUseCase(
            widgetDataSource = get(),
            currentTimeGetter = get(),
        )
    }
    factory {
        DeleteAllWidgetDataUseCase(
            widgetDataSource = get(),
        )
    }
    // Making this a single means every service view model shares one StopIconsDataSource behind
    // it.
    single<GetStopIconsBitmapsUseCase> {
        GetStopIconsBitmapsUseCase(
            stopIconsDataSource = get(),
            getAllServicesForSlugUseCase = get<UseCaseProvider>().getIconColorUseCase,
        )
    }
    single<StopIconsDataSource> {
        StopIconsDataSourceImpl(
            context = androidContext(),
            configurationProvider = get(),
        )
    }
    // The other areas' use cases the widget takes (UseCaseProvider), the stops' lines, the real times, and the widget
    // provider's refresh of its lists.
    factory { UseCaseProvider(this) }
    // The definition body comes from the transport DI package, so this registration builds
    // whatever that lambda returns.
    factory(definition = StopsWithLinesUseCaseDefinition)
    // Koin resolves the three get() calls by the constructor's parameter types, so each of those
    // types must be bound somewhere in the graph.
    factory { FullRealTimeForStopUseCase(get(), get(), get()) }
    single<StopsWidgetRepository> {
        object : StopsWidgetRepository {
            /**
             * On each call this looks up the ids of every StopsWidget placed on the home screen.
             * It then marks their stop_list collection as changed, which makes the launcher
             * request fresh list data for each of those widgets.
             */
            override fun refresh() {
                val manager = get<AppWidgetManager>()
                val ids = manager.getAppWidgetIds(ComponentName(androidContext(), StopsWidget::class.java))
                manager.notifyAppWidgetViewDataChanged(ids, R.id.stop_list)
            }
        }
    }
}
