/*
 * Registers, in a single Koin module, how the transport screens' view models, use cases, mappers
 * and stores are built. Each get() inside a definition is filled from whichever definition matches
 * the requested type and qualifier. Nothing is constructed when the module loads: Koin builds each
 * object on first request, so a missing definition only fails when the component needing it is
 * resolved. The keyword sets the lifetime: factory gives a fresh object per request, single one
 * shared object, viewModel one per ViewModelStoreOwner, and scoped one per HomeViewModel scope.
 */
package com.ixvolix.transport.di

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.d0_2
import com.ixvolix.transport.around.domain.GetDynamicSharedServicesByLocationUseCase
import com.ixvolix.transport.around.domain.GetDynamicStaticSharedServicesByLocationUseCase
import com.ixvolix.transport.around.domain.GetGeoPointsServicesByLocationUseCase
import com.ixvolix.transport.around.domain.GetSharedServicesByAroundLocationUseCase
import com.ixvolix.transport.around.domain.GetStopsByAroundLocationUseCase
import com.ixvolix.transport.around.domain.GetTransportServiceOperatorItemsForSlugUseCase
import com.ixvolix.transport.around.ui.RootSheetViewModel
import com.ixvolix.transport.detail.domain.GetPlacesFromResult
import com.ixvolix.transport.detail.domain.GetRealTimesForStopUseCase
import com.ixvolix.transport.detail.domain.GetTimesForStopFromServiceUseCase
import com.ixvolix.transport.detail.domain.GetTimetableForStopUseCase
import com.ixvolix.transport.detail.ui.PlaceDetailViewModel
import com.ixvolix.transport.detail.ui.PublicServiceDetailViewModelWrapper
import com.ixvolix.transport.domain.GetTransportServiceItemsUseCase
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import com.ixvolix.transport.domain.TransportServiceItemsTransformer
import com.ixvolix.transport.domain.realtimes.GetLinesWithTimeForStopUseCase
import com.ixvolix.transport.favorites.domain.GetFavoritesUseCase
import com.ixvolix.transport.favorites.ui.FavoritesViewModel
import com.ixvolix.transport.favorites.ui.FavouritesSortViewModel
import com.ixvolix.transport.home.domain.HomeStateUseCase
import com.ixvolix.transport.home.ui.AreClustersVisibleRequester
import com.ixvolix.transport.home.ui.HomeCommandsHandlerImpl
import com.ixvolix.transport.home.ui.HomeNavigationControllerImpl
import com.ixvolix.transport.home.ui.HomeViewModel
import com.ixvolix.transport.home.ui.HomeViewModelsProviderImpl
import com.ixvolix.transport.home.ui.PublicSettingsPermissionRequester
import com.ixvolix.transport.layers.ui.MapLayersViewModel
import com.ixvolix.transport.line.domain.LineAlertsUseCase
import com.ixvolix.transport.line.domain.LineBadgeUseCase
import com.ixvolix.transport.line.domain.LineServiceUseCase
import com.ixvolix.transport.line.ui.LineDetailViewModel
import com.ixvolix.transport.search.domain.GetPlaceFromCoordinatesUseCase
import com.ixvolix.transport.search.domain.GetPlaceFromPlaceIdUseCase
import com.ixvolix.transport.search.domain.SearchUseCase
import com.ixvolix.transport.search.ui.SearchViewModel
import com.ixvolix.transport.sharedservice.domain.SharedServiceExistsUseCaseImpl
import com.ixvolix.transport.sharedservice.domain.UpdateDynamicDataUseCase
import com.ixvolix.transport.sharedservice.ui.SharedServiceDetailHomeViewModel
import com.ixvolix.transport.taxistop.TaxiStopDetailViewModel
import app.ui.common.DateProvider
import dynamicdata.DynamicDataSettings
import dynamicdata.DynamicDataStore
import favourites.FavouritesHomeUseCase
import localstore.LocalStoreUseCase
import app.location2.LocationViewModel
import app.map.markers.MapMarkersUseCase
import markers.MarkerItemsUseCase
import com.ixvolix.transport.home.domain.SharedServicesUseCase
import nearby.GetNearbyUseCase
import operators.GetServiceOperatorUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import savedstops.SavedStopsManager
import savedstops.SavedStopsMapper
import com.ixvolix.transport.domain.GetFullRealTimeForStopUseCase
import app.transport2.LineWithAlertExcludingSlugUseCase
import services.ServiceAlertsUseCase
import services.ServiceForSlugUseCase
import services.ServiceMapper
import app.transport2.ServiceNameForSlugUseCase
import app.transport2.ServicesHierarchyUseCase
import services.SharedTransportUseCase
import app.transport2.SlugCategoryForSlugUseCase
import app.transport2.SlugsWithIconsForSlugUseCase
import services.StopLineDetailUseCase
import services.TransportLine
import sharedservices.SharedServiceExistsUseCase
import app.stop.StopDetailView
import app.transit.StopIdFetcher
import stoplines.StopLinesUseCase
import stops.StopInfoUseCase
import app.home.map.TrackingController
import zones.ZoneConfigUseCase

/**
 * The module takes effect only once it is passed to Koin's module loading. All definitions in the
 * block are registered together, so their order here does not affect resolution.
 */
val transportModule = module {
    // A viewModel definition hands the instance to an Android ViewModelStoreOwner, which keeps it
    // across configuration changes instead of building a new one on every request.
    viewModel {
        // homeViewModelProvider is requested with an explicit type, so Koin looks up
        // HomeViewModelsProviderImpl itself. In this module that class is defined only as a scoped
        // object inside scope<HomeViewModel> below.
        HomeViewModel(
            isGpsEnabledUseCase = get(),
            analyticsService = get(),
            getMaximumDistanceReachedUseCase = get(),
            getStopsByAroundLocationUseCase = get<GetStopsByAroundLocationUseCase>(),
            remoteConfigService = get(),
            permissionsService = get(),
            sharedServicesUseCase = get(),
            bookPointRepository = get(),
            setSeasonNotificationIdUseCase = get(),
            getSeasonNotificationIdUseCase = get(),
            sharedTransportRepository = get(),
            tagManagerService = get(),
            getGpsActiveRequestedUseCase = get(),
            getZoneConfigUseCase = get(),
            dispatchers = get(),
            getLocationExistsUseCase = get(),
            sharedServicesToggle = get(),
            homeViewModelProvider = get<HomeViewModelsProviderImpl>(),
            showBubbleRepository = get(),
        )
    }

    // Definitions in this block exist once per scope linked to HomeViewModel. Everything resolved
    // inside the same scope shares them, but separate scopes get separate instances.
    scope<HomeViewModel> {
        // Registered under the "vm_scope" qualifier, so only lookups that pass named("vm_scope")
        // reach this instance; a plain get() of the same type does not.
        scoped<wm.z_2>(named("vm_scope")) { wm.z_2() }
        // Binds the lifecycle of the whole process, from ProcessLifecycleOwner, under the d0_2
        // type. Any unqualified get() of that type inside the scope therefore receives the process
        // lifecycle rather than a screen's.
        scoped<d0_2> { ProcessLifecycleOwner.get().lifecycle }
        // Two definitions here share the zm.l_2 type. This unqualified one answers plain lookups,
        // while the next carries a qualifier so that the two do not clash as duplicate
        // definitions.
        scoped<zm.l_2> { PublicSettingsPermissionRequester(get()) }
        // HomeViewModelsProviderImpl fetches this requester through named("are_clusters_visible").
        // The string must match exactly on both sides, or Koin will not find it.
        scoped<zm.l_2>(named("are_clusters_visible")) { AreClustersVisibleRequester(get()) }
        // LocationViewModel is built as a scoped object under a name rather than through
        // viewModel. It therefore lives as long as the HomeViewModel scope and is shared by every
        // lookup using "home_location_view_model" within it.
        scoped(named("home_location_view_model")) {
            LocationViewModel(
                getHomeLocationUseCase = get(),
                getMapCenterLocationExistsUseCase = get(),
                getCurrentLocationUseCase = get(),
                locationMapper = get(),
                saveHomeLocationUseCase = get(),
                getMaximumLocationDistanceUseCase = get(),
                analyticsService = get(),
                checkIfLocationIsInZoneUseCase = get(),
                showtimeParamsMapper = get(),
                locationTaxiService = get(),
                getGpsActiveRequestedUseCase = get(),
                mapMarkersMapper = get(),
                dispatchers = get(),
                geofenceRepository = get(),
                searchUseCase = get(),
            )
        }
        // One provider is built per scope. It reads the location view model and the clusters
        // requester by their qualifiers and takes the remaining arguments by type alone.
        scoped {
            HomeViewModelsProviderImpl(
                appScope = get(),
                homeLocationViewModel = get(named("home_location_view_model")),
                lifecycleOwner = get(),
                processLifecycle = get(),
                areClustersVisibleRequester = get(named("are_clusters_visible")),
                permissionsService = get(),
                publicSettingsPermissionRequester = get(),
                putEmailInBrazerUseCase = get(),
                showAlertCategoryDataStoreService = get(),
                pushEmailForNewslettersAlertUseCase = get(),
            )
        }
        // One navigation controller per scope, so components resolved from the same HomeViewModel
        // scope share a single instance.
        scoped { HomeNavigationControllerImpl() }
    }

    // A new command handler is created on every request; it sits outside the HomeViewModel scope
    // and is not shared.
    factory {
        HomeCommandsHandlerImpl(get())
    }

    factory {
        MapMarkersUseCase(
            getLineUseCase = get(),
            locationMapper = get(),
            favoritesRepository = get(),
            getShowOnlyFavoritesRepositoryUseCase = get(),
            getTaxisUseCase = get(),
            getHidePoiRepositoryUseCase = get(),
        )
    }

    // None of RootSheetViewModel's arguments come from call parameters, so callers can request it
    // without parametersOf.
    viewModel {
        RootSheetViewModel(
            dispatchers = get(),
            stopDetailNavigationProvider = get(),
            isGpsEnabledUseCase = get(),
            permissionsService = get(),
            lineDetailNavigationProvider = get(),
            routeDetailNavigationProvider = get(),
        )
    }

    // Each request builds a new ServiceSlugsForSlugUseCase from a single dependency resolved by
    // type.
    factory {
        ServiceSlugsForSlugUseCase(get())
    }

    factory {
        TransportLine(
            getStopDetailUseCase = get(),
            getAlertsForLineUseCase = get(),
            dispatchers = get(),
        )
    }

    factory {
        SlugsWithIconsForSlugUseCase(
            getServiceUseCase = get(),
            getOperatorsIconUseCase = get(),
        )
    }

    factory {
        ServiceForSlugUseCase(get())
    }

    factory {
        LineWithAlertExcludingSlugUseCase(
            getAlertsForLineUseCase = get(),
            lineRepository = get(),
            dispatchers = get(),
        )
    }

    // Resolving this use case creates three separate StopIdFetcher instances. One is passed in
    // directly, one is built inside GetRealTimesForStopUseCase and one inside
    // GetLinesWithTimeForStopUseCase, because all of them are factories.
    factory {
        // Explicit type arguments such as get<StopIdFetcher>() make Koin look up exactly that
        // class. Removing its definition below breaks this lookup, even if some other definition
        // could satisfy the parameter's declared type.
        GetFullRealTimeForStopUseCase(
            stopIdFetcher = get<StopIdFetcher>(),
            getRealTimesForStopUseCase = get<GetRealTimesForStopUseCase>(),
            getAlertsForStopUseCase = get(),
            getTransportServiceOperatorForSlugUseCase = get(),
            stopLinesRepository = get(),
            getLinesWithTimeForStopUseCase = get<GetLinesWithTimeForStopUseCase>(),
        )
    }

    factory {
        StopLineDetailUseCase(
            getStopDetailUseCase = get(),
            getLineDetailUseCase = get(),
        )
    }

    factory {
        ServicesHierarchyUseCase(get())
    }

    // Positional get() calls are resolved from each constructor parameter's declared type, so
    // reordering the arguments changes nothing as long as the types differ.
    factory {
        SharedServicesUseCase(get(), get())
    }

    factory {
        MarkerItemsUseCase(get(), get())
    }

    factory {
        HomeStateUseCase(get())
    }

    factory {
        SlugCategoryForSlugUseCase(get(), get())
    }

    // route is taken from the parameters the caller passes rather than from the container, so this
    // view model can only be resolved when the caller supplies it.
    viewModel {
        LineDetailViewModel(
            route = it.get(),
            getLineDetailUseCase = get(),
            analyticsService = get(),
            dispatchers = get(),
            getAlertsForLineUseCase = get(),
            addFavoriteSlugUseCase = get(),
            deleteFavoriteSlugUseCase = get(),
            isBottomSheetDraggableUseCase = get(),
            remoteConfigService = get(),
            getPlaceFromPlaceIdUseCase = get(),
            getCurrentLocationUseCase = get(),
            userCommunicationPreferencesRepository = get(),
            getAlertSubscriptionBubbleAvailabilityUseCase = get(),
            getLineDetailWithFilterUseCase = get(),
            getTransportServiceForSlugUseCase = get(),
            openCloseHelper = get(),
        )
    }

    factory {
        LineAlertsUseCase(
            getAlertsForLineUseCase = get(),
            trafficLawDataStoreService = get(),
            getTransportServiceCategoryUseCase = get(),
        )
    }

    factory {
        ServiceNameForSlugUseCase(get())
    }

    factory {
        LineServiceUseCase(
            getServiceUseCase = get(),
            getTransportServiceForSlugUseCase = get(),
        )
    }

    factory {
        LineBadgeUseCase(
            getTransportServiceForSlugUseCase = get(),
            badgeImageHelper = get(),
        )
    }

    factory {
        ZoneConfigUseCase(zoneConfig = get())
    }

    // Destructuring the parameters takes the first value the caller passes and casts it to String.
    // If that value is missing, or is not a String, resolution fails.
    viewModel { (tag: String) ->
        SearchViewModel(
            tag = tag,
            searchUseCase = get(),
            getPlaceFromPlaceIdUseCase = get(),
            getPlaceFromCoordinatesUseCase = get(),
            getCurrentLocationUseCase = get(),
            sharedServicesToggle = get(),
            localStoreRepository = get(),
            locationMapper = get(),
            getPlacesFromResult = get(),
            analyticsService = get(),
        )
    }

    factory {
        GetPlaceFromPlaceIdUseCase(get())
    }

    factory {
        GetPlaceFromCoordinatesUseCase(get())
    }

    // The only constructor argument comes from the call parameters, so every request for this
    // wrapper must pass a value through parametersOf.
    factory {
        PublicServiceDetailViewModelWrapper(it.get())
    }

    // The viewModel DSL requires StopDetailView to be a ViewModel. Its realtime and timetable use
    // cases are looked up by concrete type and come from the factories further down.
    viewModel {
        StopDetailView(
            getStopDetailUseCase = get(),
            getRealTimesForStopUseCase = get<GetRealTimesForStopUseCase>(),
            tagManagerService = get(),
            getAlertsForStopUseCase = get(),
            dispatchers = get(),
            getTransportServiceOperatorForSlugUseCase = get(),
            getPlaceFromPlaceIdUseCase = get(),
            addFavoriteSlugUseCase = get(),
            deleteFavoriteSlugUseCase = get(),
            isBottomSheetDraggableUseCase = get(),
            openSOSRepository = get(),
            userCommunicationPreferencesRepository = get(),
            getNextStopSoundRepositoryUseCase = get(),
            setNextStopSoundRepositoryUseCase = get(),
            appearanceRepository = get(),
            getTimetableForStopUseCase = get<GetTimetableForStopUseCase>(),
            getCurrentLocationUseCase = get(),
            routeDetailNavigationProvider = get(),
            remoteConfigService = get(),
            openCloseHelper = get(),
            canInterceptUnavailablePopupTapUseCase = get(),
            preferDirectShowtimeRepository = get(),
            badgeImageHelper = get(),
        )
    }

    // Six definitions in this module request StopIdFetcher with get<StopIdFetcher>(). Because it
    // is a factory, each of them gets its own instance.
    factory {
        StopIdFetcher(
            getTransportServiceForSlugUseCase = get(),
            getLineDetailUseCase = get(),
            stopIdTransformerService = get(),
        )
    }

    factory {
        StopLinesUseCase(get(), get())
    }

    // The timetable, realtime, service-times and lines-with-time use cases each receive their own
    // StopIdFetcher. Alert lookups are passed to all of them except the timetable use case.
    factory {
        // Wrapping GetTimesForStopFromServiceUseCase means one timetable request builds two
        // StopIdFetchers: its own and the one inside the wrapped use case.
        GetTimetableForStopUseCase(
            stopIdFetcher = get<StopIdFetcher>(),
            getTimesForStopFromServiceUseCase = get<GetTimesForStopFromServiceUseCase>(),
            dispatchers = get(),
        )
    }

    factory {
        GetRealTimesForStopUseCase(
            stopIdFetcher = get<StopIdFetcher>(),
            getAlertsForStopUseCase = get(),
            getRealTimesFromStopIdUseCase = get(),
        )
    }

    factory {
        GetTimesForStopFromServiceUseCase(
            stopIdFetcher = get<StopIdFetcher>(),
            getTimesForStopFromServiceUseCase = get(),
            getAlertsForStopUseCase = get(),
        )
    }

    factory {
        GetLinesWithTimeForStopUseCase(
            stopIdFetcher = get<StopIdFetcher>(),
            getRealTimesFromStopIdUseCase = get(),
            getAlertsForStopUseCase = get(),
        )
    }

    // DateProvider takes no dependencies; a fresh one is created for each request.
    factory {
        DateProvider()
    }

    // placeId and placeCoordinates both come from the caller's parameters, so callers must supply
    // both. The other 25 dependencies are resolved from container definitions.
    viewModel { params ->
        PlaceDetailViewModel(
            placeId = params.get(),
            placeCoordinates = params.get(),
            getPlaceDetailUseCase = get(),
            favoritesRepository = get(),
            favoritesModuleTaggingService = get(),
            addFavoriteStopUseCase = get(),
            getDirectionsToPlaceUseCase = get(),
            getLocationOnMapUseCase = get(),
            isBottomSheetDraggableRepositoryUseCase = get(),
            calculateCurrentLocationExtrapolatedUseCase = get(),
            routeDetailNavigationProvider = get(),
            placeToParcelableMapper = get(),
            dispatchers = get(),
            locationMapper = get(),
            stopDetailNavigationProvider = get(),
            getAddFavoriteNoLoginUseCase = get(),
            localStoreRepository = get(),
            saveStopToLocalStoreUseCase = get(),
            getMaximumDistanceReachedUseCase = get(),
            shareSlugUseCase = get(),
            getLimitFavoritesReachedUseCase = get(),
            getReviewUseCase = get(),
            getSmartRatingDisplayCountUseCase = get(),
            setSmartRatingDisplayCountUseCase = get(),
            openRateAppHelper = get(),
            trafficLawDataStoreService = get(),
            remoteConfigService = get(),
        )
    }

    // All 18 dependencies are resolved from the container, so FavoritesViewModel can be requested
    // without parametersOf.
    viewModel {
        FavoritesViewModel(
            favoritesRepository = get(),
            areLoginFavouritesRepository = get(),
            getAmbUserIdPrivateUseCase = get(),
            deleteFavoriteSlugUseCase = get(),
            dispatchers = get(),
            isBottomSheetDraggableUseCase = get(),
            getFavoritesLinesUseCase = get(),
            localStoreRepository = get(),
            oldLocalStoreRepository = get(),
            getLineColorAndCodeUseCase = get(),
            favSortVMContract = get(),
            remoteConfigService = get(),
            getMaximumDistanceReachedUseCase = get(),
            addFavoriteStopUseCase = get(),
            sortRepositoryUseCase = get(),
            trafficLawDataStoreService = get(),
            homeRequestRepository = get(),
            resetFavoritesUseCase = get(),
        )
    }

    // StopInfoUseCase also builds its own StopIdFetcher rather than sharing one with the stop-time
    // use cases above.
    factory {
        StopInfoUseCase(
            stopIdFetcher = get<StopIdFetcher>(),
            getStopDetailUseCase = get(),
            dispatchers = get(),
        )
    }

    // A single gives the whole application one UpdateDynamicDataUseCase, so any state it keeps is
    // seen by every caller.
    single {
        UpdateDynamicDataUseCase(
            sharedPreferencesService = get(),
            updateDynamicDataRepository = get(),
        )
    }

    // Every component that resolves DynamicDataStore receives the same instance, so they all read
    // and write one store.
    single {
        DynamicDataStore(dispatchers = get())
    }

    // SavedStopsManager is a single that captures a GetTimetableForStopUseCase when it is created.
    // Because that use case is a factory, the manager keeps the instance made on its first
    // resolution for as long as the container lives.
    single {
        SavedStopsManager(
            localStoreRepository = get(),
            savedDataRepository = get(),
            getTimetableForStopUseCase = get<GetTimetableForStopUseCase>(),
            stopDetailNavigationProvider = get(),
            getStopDetailUseCase = get(),
        )
    }

    // Eight of the ten constructor values come from the caller's parameters, and only dispatchers
    // and remoteConfigService come from the container. Callers must therefore supply all eight
    // themselves.
    viewModel { params ->
        SharedServiceDetailHomeViewModel(
            getRegisterSharedService = params.get(),
            isLoggedInUseCase = params.get(),
            shareSharedService = params.get(),
            dispatchers = get(),
            getSharedServiceById = params.get(),
            remoteConfigService = get(),
            createHomeServiceUseCase = params.get(),
            getHasShowTutorial = params.get(),
            getGoodbyeCandidateTutorial = params.get(),
            getIndicatorMarkerUseCase = params.get(),
        )
    }

    // A new DynamicDataSettings is built on each request from two dependencies resolved by type.
    factory {
        DynamicDataSettings(sharedPreferencesService = get(), remoteConfigService = get())
    }

    // bind also registers this factory under SharedServiceExistsUseCase. Code asking for that type
    // gets a new SharedServiceExistsUseCaseImpl; without bind, only the concrete class would
    // resolve.
    factory {
        SharedServiceExistsUseCaseImpl(
            sharedServicesDataStore = get(),
            dispatchers = get(),
        )
    } bind SharedServiceExistsUseCase::class

    factory {
        SearchUseCase(
            placesProviderRepositoryImpl = get(),
            trackingController = get(),
        )
    }

    // The slug category and slug icon use cases are requested by concrete class, which ties this
    // definition to the two factories above. Each ServicesForSlugUseCase gets fresh copies of
    // both.
    factory {
        ServicesForSlugUseCase(
            getServiceUseCase = get(),
            getTransportServiceForSlugUseCase = get(),
            serviceMapper = get(),
            slugCategoryForSlugUseCase = get<SlugCategoryForSlugUseCase>(),
            slugsWithIconsForSlugUseCase = get<SlugsWithIconsForSlugUseCase>(),
        )
    }

    factory {
        SharedTransportUseCase(
            trafficLawDataSource = get(),
            sharedTransportDataSource = get(),
            sharedTransportRepository = get(),
        )
    }

    // ServiceMapper takes no dependencies; a new one is created for each injection.
    factory {
        ServiceMapper()
    }

    factory {
        GetPlacesFromResult(
            getPlaceFromPlaceIdUseCase = get(),
            dispatchers = get(),
        )
    }

    // Each around-location use case is a factory with a single getNearbyUseCase dependency
    // resolved by type.
    factory {
        GetStopsByAroundLocationUseCase(getNearbyUseCase = get())
    }

    factory {
        GetNearbyUseCase(get())
    }

    factory {
        GetSharedServicesByAroundLocationUseCase(getNearbyUseCase = get())
    }

    factory {
        GetDynamicStaticSharedServicesByLocationUseCase(get())
    }

    factory {
        GetDynamicSharedServicesByLocationUseCase(get())
    }

    factory {
        GetGeoPointsServicesByLocationUseCase(get())
    }

    factory {
        SavedStopsMapper()
    }

    factory {
        ServiceAlertsUseCase(
            getTransportServiceItemsUseCase = get(),
            getAlertsForServiceUseCase = get(),
            dispatchers = get(),
        )
    }

    factory {
        TransportServiceItemsTransformer(
            getAlertsForServiceUseCase = get(),
            getServiceUseCase = get(),
            locationMapper = get(),
            dispatchers = get(),
        )
    }

    // TransportServiceItemsTransformer is a factory, so this use case and
    // GetTransportServiceOperatorItemsForSlugUseCase each get their own transformer rather than
    // sharing one.
    factory {
        GetTransportServiceItemsUseCase(
            transportServiceItemsTransformer = get<TransportServiceItemsTransformer>(),
            repository = get(),
            getTaxisByServiceSlugUseCase = get(),
        )
    }

    // The transformer parameter is filled by an explicit lookup of
    // TransportServiceItemsTransformer, the same class used by GetTransportServiceItemsUseCase
    // above.
    factory {
        GetTransportServiceOperatorItemsForSlugUseCase(
            getServiceOperatorUseCase = get(),
            getTransportServiceOperatorItemsTransformer = get<TransportServiceItemsTransformer>(),
            dispatchers = get(),
        )
    }

    factory {
        GetServiceOperatorUseCase(repository = get(), dispatchers = get())
    }

    // GetFavoritesUseCase needs only dispatchers, and each request builds a new one.
    factory {
        GetFavoritesUseCase(dispatchers = get())
    }

    viewModel {
        MapLayersViewModel(
            areClustersVisibleRequester = get(),
            remoteConfigService = get(),
            areTaxisVisibleRequester = get(),
            alertsEnabledRequester = get(),
            showFavoritesOnlyRequester = get(),
            getTaxisEnabledFilterUseCase = get(),
        )
    }

    // TrackingController is a single, so every component that receives one shares the same
    // instance.
    single {
        TrackingController(trackingAnalytics = get())
    }

    factory {
        LocalStoreUseCase(get())
    }

    // All 13 dependencies of TaxiStopDetailViewModel are resolved from the container, so no call
    // parameters are needed.
    viewModel {
        TaxiStopDetailViewModel(
            taxiStopDetailUseCase = get(),
            favouritesTaxiUseCase = get(),
            shareSlugUseCase = get(),
            taxiFavouriteItemsUseCase = get(),
            remoteConfigService = get(),
            getMaximumDistanceReachedUseCase = get(),
            updateFavoriteTaxiUseCase = get(),
            getLimitFavoritesReachedUseCase = get(),
            getFCMTokenUseCase = get(),
            getTaxiWifiPasswordUseCase = get(),
            analyticsService = get(),
            getReviewUseCase = get(),
            trafficLawDataStoreService = get(),
        )
    }

    // FavouritesSortViewModel is declared with factory rather than viewModel. Each request builds
    // a new instance that no ViewModelStoreOwner retains or clears.
    factory {
        FavouritesSortViewModel(dispatchers = get())
    }

    // FavouritesHomeUseCase takes eight named dependencies from the container and is rebuilt on
    // every request.
    factory {
        FavouritesHomeUseCase(
            dispatchers = get(),
            allowedFavouritesTypesRepository = get(),
            allFavouritesRepository = get(),
            getResultUseCase = get(),
            updateCurrentLocationUseCase = get(),
            addCurrentVehicleUseCase = get(),
            homeFavouritesUseCase = get(),
            stopDetailNavigationProvider = get(),
        )
    }
}
