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
import widgetdata.StopIconsDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Parameters are destructured by position, so callers must pass the SavedStateHandle first and the
 * WidgetSource second.
 */
val widgetModule = module {
    // The saved state handle is taken from the parameters but not used
    viewModel { (savedStateHandle: SavedStateHandle, widgetSource: WidgetSource) -> WidgetConfigurationViewModel(
        dispatchers = get(),
        tracker = get(),
        widgetSource = widgetSource,
        getFavoriteStopsByLinesUseCase = get<GetFavoriteStopsWithLinesUseCase>(),
        getInterurbanLinesWithFavoritesUseCase = get<UseCaseProvider>().getInterurbanLinesWithFavoritesUseCase,
        getColorsForInterurbanLineUseCase = get<UseCaseProvider>().getColorsForInterurbanLineUseCase,
        saveWidgetDataUseCase = get<SaveWidgetDataUseCase>(),
        getWidgetDataUseCase = get<GetWidgetDataUseCase>(),
    ) }
    // Factory, so every get builds a new view model; the two Ints are read by position, so callers
    // must pass appWidgetId before startId in parametersOf.
    factory<StopsServiceViewModel> { (appWidgetId: Int, startId: Int) -> StopsServiceViewModelImpl(
        dispatchers = get(),
        tracker = get(),
        appScope = get(),
        appWidgetId = appWidgetId,
        startId = startId,
        getWidgetDataUseCase = get<GetWidgetDataUseCase>(),
        getInterurbanLinesWithFavoritesUseCase = get<UseCaseProvider>().getInterurbanLinesWithFavoritesUseCase,
        getInterurbanLineRegimenUseCase = get<UseCaseProvider>().getInterurbanLineRegimenUseCase,
        updateWidgetDataLastUpdateUseCase = get<UpdateWidgetDataLastUpdateUseCase>(),
        getStopIconsBitmapsUseCase = get<GetStopIconsBitmapsUseCase>(),
        widgetNotifier = get(),
    ) }
    // androidContext() throws unless a context was given to Koin at start.
    single<AppWidgetManager> { AppWidgetManager.getInstance(androidContext()) }
    single<WidgetNotifier> { AppWidgetNotifier(appWidgetManager = get()) }
    // Single, so every stops service view model is registered in one shared map for the life of
    // the Koin context.
    single<StopsServiceViewModelRegistry> { StopsServiceViewModelMap() }
    // Declared as single rather than viewModel, so one instance is shared and not cleared with any
    // screen.
    single<StopsWidgetViewModel> { StopsWidgetViewModel(
        dispatchers = get(),
        deleteAllWidgetDataUseCase = get<DeleteAllWidgetDataUseCase>(),
    ) }
    // Use cases
    factory {
        GetFavoriteStopsWithLinesUseCase(
            getFavoritesUseCase = get<UseCaseProvider>().getFavoritesUseCase,
            getInterurbanLinesWithFavoritesUseCase = get<UseCaseProvider>().getInterurbanLinesUseCase,
        )
    }
    // Plain factories: each get builds a new use case over the shared dao.
    factory { SaveWidgetDataUseCase(dao = get()) }
    factory {
        GetWidgetDataUseCase(
            getFavoriteStopsWithLinesUseCase = get<GetFavoriteStopsWithLinesUseCase>(),
            getColorsForInterurbanLineUseCase = get<UseCaseProvider>().getColorsForInterurbanLineUseCase,
            dao = get(),
        )
    }
    factory {
        UpdateWidgetDataLastUpdateUseCase(
            dao = get(),
            dateProvider = get(),
        )
    }
    factory {
        DeleteAllWidgetDataUseCase(
            dao = get(),
        )
    }
    // Single, so every view model shares one instance of this use case.
    single<GetStopIconsBitmapsUseCase> {
        GetStopIconsBitmapsUseCase(
            stopIconsDataSource = get(),
            getIconColorUseCase = get<UseCaseProvider>().getIconColorUseCase,
        )
    }
    single<StopIconsDataSource> {
        StopIconsDataSourceImpl(
            context = androidContext(),
            appConfigDataSource = get(),
        )
    }
}
