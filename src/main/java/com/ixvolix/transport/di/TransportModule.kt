package com.ixvolix.transport.di

import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.transport.home.ui.HomeViewModel
import app.map2.MapCameraPosition
import app.map2.MapMove
import app.map2.MapVisibleRegion
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

/**
 * Initial camera move: a fixed centre point at 16f, with the two remaining camera values at 0f.
 */
val defaultCameraPosition = MapMove.Start(
    cameraPosition = MapCameraPosition(
        MapLatLng(latitude = 41.38702, longitude = 2.170043),
        16f,
        0f,
        0f
    ),
    visibleRegion = MapVisibleRegion(0)
)

val transportModule = module {
    viewModel(definition = HomeViewModelFactory())
    // Definitions in this block live only in the home scope and are built from the parameters of
    // their first lookup, after which the scope keeps that instance.
    scope<HomeViewModel> {
        // The qualifier must match the named("vm_scope") lookup in HomeViewModelFactory.
        scoped(named("vm_scope"), AppScopeResolver())
        scoped(definition = SavedStateHandleResolver())
    }
    factory(definition = LineWithAlertExcludingSlugUseCaseFactory())
    factory(definition = StopsUseCaseFactory())
    factory(definition = LinesForSlugUseCaseFactory())
    factory(definition = ServicesHierarchyUseCaseFactory())
    factory(definition = StopListUseCaseFactory())
    factory(definition = StopByIdUseCaseFactory())
    factory(definition = SharedServicesUseCaseFactory())
    factory(definition = SlugCategoryForSlugUseCaseFactory())
    viewModel(definition = LineDetailViewModelFactory())
    factory(definition = LineAlertsStateFlowFactory())
}

// Returns the Koin scope shared by the home screen dependencies, creating it on first use.
fun homeViewModelScope(): Scope = KoinJavaComponent.getKoin().getOrCreateScope(
    HomeViewModel::class.java.simpleName,
    TypeQualifier(HomeViewModel::class)
)
