/*
 * Registers the transport area's Koin definitions: the home screen's scoped objects, the screen
 * view models, and the use cases and data sources they pull. Definitions declared with factory
 * build a new instance on each request. The viewModel ones are tied to the Android view model
 * lifecycle. The scoped ones live in the HomeViewModel scope that homeViewModelScope opens.
 */
package com.ixvolix.transport.di

import obtatia.StartObtatiaViewModel
import com.ixvolix.transport.detail.ui.PlaceDetailViewModel
import com.ixvolix.transport.search.domain.GetPlaceFromCoordinatesUseCase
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
import app.home.map.TrackingController
import app.location2.LocationViewModel
import com.ixvolix.transport.home.ui.HomeCommandsHandlerImpl
import com.ixvolix.transport.home.ui.HomeNavigationControllerImpl
import com.ixvolix.transport.home.ui.HomeViewModel
import com.ixvolix.transport.home.ui.HomeViewModelsProviderImpl
import kotlinx.coroutines.flow.MutableStateFlow
import com.ixvolix.belvotra.di.TransportInputsDefinition
import app.stop.StopDetailView
import app.favorites.FavoritesView
import com.ixvolix.transport.detail.ui.PublicServiceDetailFragment
import com.ixvolix.transport.detail.ui.PublicServiceDetailViewModelWrapper
import favorites.FavoriteHelper
import favorites.FavoritesAnalytics
import com.ixvolix.transport.favorites.ui.FavoritesViewModel
import favorites.model.FavouritesRepository
import favorites.usecases.UpdateFavoritesOrderUseCase
import favorites.FavoriteUiHelper
import com.ixvolix.transport.line.ui.LineDetailFragment

/**
 * Fixed start move for the map camera, with a default-constructed visible region; as a top-level
 * val it is created once and shared by every reader.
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
    // HomeViewModel comes from HomeViewModelFactory, which seeds the scope below, so the scoped
    // entries that read parameters are first resolved from there.
    viewModel(definition = HomeViewModelFactory())
    // These definitions belong to the scope qualified by the HomeViewModel type, the same
    // qualifier homeViewModelScope uses, so they resolve through that scope and each is created
    // once per scope.
    scope<HomeViewModel> {
        // Both resolvers hand back the first parameter of the first request, so
        // HomeViewModelFactory must request them, with its values, before anything that depends on
        // them is resolved.
        scoped(named("vm_scope"), AppScopeResolver())
        scoped(definition = SavedStateHandleResolver())
        // The camera moves and the cluster visibility are shared by the home view model and its sheets.
        scoped<MutableStateFlow<MapMove>> { params -> TransportModuleDefinition3(this, params) as MutableStateFlow<MapMove> }
        scoped<MutableStateFlow<Boolean>>(named("are_clusters_visible")) { params -> TransportModuleDefinition4(this, params) as MutableStateFlow<Boolean> }
        // Qualified by name, so callers must ask for home_location_view_model to get this
        // instance.
        scoped<LocationViewModel>(named("home_location_view_model")) { params -> TransportModuleDefinition5(this, params) as LocationViewModel }
        scoped<HomeViewModelsProviderImpl> { params -> TransportModuleDefinition6(this, params) as HomeViewModelsProviderImpl }
        scoped<HomeNavigationControllerImpl> { params -> TransportModuleDefinition7(this, params) as HomeNavigationControllerImpl }
        // StartObtatiaViewModelDefinition also backs the StartObtatiaViewModel factory further
        // down; here it is scoped, so the home scope keeps one tracking controller, while the
        // factory gives each request a new object.
        scoped<TrackingController>(definition = StartObtatiaViewModelDefinition)
    }
    // The handler expects the fragment as a parameter, which HomeViewModelFactory passes.
    factory<HomeCommandsHandlerImpl> { params -> TransportModule3(this, params) as HomeCommandsHandlerImpl }
    factory(definition = RootSheetViewModelDefinition)
    AroundDetailViewModelDefinition()
    factory<PlaceDetailViewModel> { params -> TransportModule36(this, params) as PlaceDetailViewModel }
    factory<GetPlaceFromCoordinatesUseCase> { params -> TransportModule26(this, params) as GetPlaceFromCoordinatesUseCase }
    factory(definition = GetStopsByAroundLocationUseCaseDefinition)
    factory(definition = TransportModuleDefinition24)
    factory(definition = TransportModuleDefinition25)
    // What the transport screens take from the app (directions and use cases of other areas).
    factory(definition = TransportInputsDefinition)
    factory(definition = GeoPointsRepositoryDefinition)
    factory(definition = LineWithAlertExcludingSlugUseCaseFactory())
    factory(definition = StopsUseCaseFactory())
    factory(definition = LinesForSlugUseCaseFactory())
    // A factory, so the home view model, the line detail view model and SlugCategoryForSlugUseCase
    // each get their own services hierarchy use case.
    factory(definition = ServicesHierarchyUseCaseFactory())
    factory(definition = StopListUseCaseFactory())
    factory(definition = StopByIdUseCaseFactory())
    factory(definition = TransportModuleDefinition21)
    factory(definition = TransportModuleDefinition22)
    factory(definition = TransportModuleDefinition23)
    factory(definition = TransportModule29)
    factory(definition = TransportModule30)
    factory(definition = TransportModule31)
    factory(definition = TransportModule32)
    factory<StopDetailView> { params -> TransportModule28(this, params) }
    // The full stop screen (PublicServiceDetailFragment, nav_to_stop_detail): its view model, and its star's helpers.
    viewModel<PublicServiceDetailViewModelWrapper> { params -> TransportModule27(this, params) as PublicServiceDetailViewModelWrapper }
    factory { FavoritesAnalytics(get(), get<FavoritesView>()) }
    // The parameter is destructured, so callers must pass a PublicServiceDetailFragment as the
    // first parameter; any other first value fails the cast.
    factory { (fragment: PublicServiceDetailFragment) -> FavoriteHelper(fragment) }
    factory(definition = SharedServicesUseCaseFactory())
    MapMarkersUseCaseDefinition()
    factory(definition = SlugCategoryForSlugUseCaseFactory())
    // Callers pass the line id, stop id and selection as the first three parameters, in the order
    // LineDetailViewModelFactory destructures them.
    viewModel(definition = LineDetailViewModelFactory())
    // Same pattern as the detail fragment's helper, but it takes a LineDetailFragment as its first
    // parameter.
    factory { (fragment: LineDetailFragment) -> FavoriteUiHelper(fragment) }
    factory(definition = LineAlertsStateFlowFactory())
    factory(definition = GroupedSlugsOfPublicServicesUseCaseFactory)
    factory(definition = LinesUseCaseFactory)
    factory(definition = SlugsWithIconsForSlugUseCaseFactory)
    factory(definition = ServicesForSlugUseCaseDefinition)
    factory(definition = ZbeAreaUseCaseDefinition)
    factory(definition = TransportModule35)
    factory<StartObtatiaViewModel>(definition = StartObtatiaViewModelDefinition)
    factory<SharedServicesRemoteDataSource>(definition = SharedServicesRemoteDataSourceDefinition)
    ServiceSlugsForSlugUseCaseDefinition()
    AllSlugsLogosUseCaseDefinition()
    AllSlugsWithIconsAndColorsUseCaseDefinition()
    UpdateZbeAreaUseCaseImplDefinition()
    GetPlacesFromResultDefinition()
    UpdateDynamicDataUseCaseDefinition()
    UpdateSharedServicesUseCaseDefinition()
    SharedServiceUseCaseDefinition()
    // The shared services' detail sheets (U11): their view model, built from the marker the sheet opens on.
    SharedServiceDetailHomeViewModelDefinition()
    // The around sheet's shared-service modes (U5): the stations, vehicles and geo points near a place.
    factory(definition = GetSharedServicesByAroundLocationUseCaseDefinition)
    factory(definition = GetDynamicStaticSharedServicesByLocationUseCaseDefinition)
    factory(definition = GetDynamicSharedServicesByLocationUseCaseDefinition)
    factory(definition = GetGeoPointsServicesByLocationUseCaseDefinition)
    factory(definition = GetTransportServiceOperatorItemsForSlugUseCaseDefinition)
    viewModel(definition = MapLayersViewModelDefinition)
    // Favourites (U10): the sheet's view model and its data, the sort screen and the order use cases.
    factory<FavouritesRepository>(definition = FavoriteDataViewModelFactory)
    factory<FavoritesViewModel> { params -> TransportModule37(this, params) as FavoritesViewModel }
    factory<UpdateFavoritesOrderUseCase>(definition = UpdateFavoritesOrderUseCaseImplDefinition)
    factory(definition = UpdateFavouriteSectionsOrderUseCaseDefinition)
    // Registered with viewModel, unlike the favourites sheet's view model above, which is a plain
    // factory.
    viewModel(definition = FavouritesSortViewModelFactory)
}

// Returns the Koin scope shared by the home screen dependencies, creating it on first use.
fun homeViewModelScope(): Scope = KoinJavaComponent.getKoin().getOrCreateScope(
    HomeViewModel::class.java.simpleName,
    TypeQualifier(HomeViewModel::class)
)
