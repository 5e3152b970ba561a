package com.ixvolix.transport.di

import sharedservices.SharedServicesRemoteDataSource
import com.ixvolix.map.wrapper.models.MapLatLng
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
    visibleRegion = MapVisibleRegion()
)

val transportModule = module {
    // Waits for U3 (HomeViewModel is not in the build yet):
    // viewModel(definition = HomeViewModelFactory())
    // Definitions in this block live only in the home scope and are built from the parameters of
    // their first lookup, after which the scope keeps that instance.
    // scope<HomeViewModel> {
    //     // The qualifier must match the named("vm_scope") lookup in HomeViewModelFactory.
    //     scoped(named("vm_scope"), AppScopeResolver())
    //     scoped(definition = SavedStateHandleResolver())
    // }
    factory(definition = LineWithAlertExcludingSlugUseCaseFactory())
    factory(definition = StopsUseCaseFactory())
    factory(definition = LinesForSlugUseCaseFactory())
    factory(definition = ServicesHierarchyUseCaseFactory())
    // Waits for its area (class not in the build yet): factory(definition = StopListUseCaseFactory())
    // Waits for its area (class not in the build yet): factory(definition = StopByIdUseCaseFactory())
    // Waits for its area (class not in the build yet): factory(definition = SharedServicesUseCaseFactory())
    factory(definition = SlugCategoryForSlugUseCaseFactory())
    // Waits for its area (class not in the build yet): viewModel(definition = LineDetailViewModelFactory())
    // Waits for its area (class not in the build yet): factory(definition = LineAlertsStateFlowFactory())
    factory(definition = GroupedSlugsOfPublicServicesUseCaseFactory)
    factory(definition = LinesUseCaseFactory)
    factory(definition = SlugsWithIconsForSlugUseCaseFactory)
    factory(definition = ServicesForSlugUseCaseDefinition)
    factory(definition = ZbeAreaUseCaseDefinition)
    factory(definition = TransportModule35)
    factory<SharedServicesRemoteDataSource>(definition = SharedServicesRemoteDataSourceDefinition)
    ServiceSlugsForSlugUseCaseDefinition()
    AllSlugsLogosUseCaseDefinition()
    AllSlugsWithIconsAndColorsUseCaseDefinition()
    UpdateZbeAreaUseCaseImplDefinition()
    viewModel(definition = MapLayersViewModelDefinition)
}

// Returns the Koin scope shared by the home screen dependencies, creating it on first use.
// Waits for U3 (HomeViewModel is not in the build yet):
// fun homeViewModelScope(): Scope = KoinJavaComponent.getKoin().getOrCreateScope(
//     HomeViewModel::class.java.simpleName,
//     TypeQualifier(HomeViewModel::class)
// )
