/*
 * Backs a home subscreen for one shared-mobility service picked on the map. The marker's tag
 * supplies an id and a slug, and from these the code builds flows for the station, the slug's
 * services, its category, the logos and a link config. These feed combined flows for the detail UI
 * and the favorite, while a toggle flow drives the optional zone layer. Most flows are shared with
 * stateIn in the view model's scope. openDirections and openOperatorApp read the current values of
 * those flows, so they act only once data has arrived. cancel ends the scope and every shared flow
 * with it.
 */
package com.ixvolix.transport.sharedservice.ui

import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.sharedservices.SharedServiceInfo
import com.ixvolix.commons.sharedservices.AreaType
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import app.transport.model.TransportNode.Service2 as TransportLine
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import com.ixvolix.transport.home.ui.SpecificLayerState
import com.ixvolix.transport.sharedservice.domain.UpdateDynamicDataUseCase

import app.favorites.FavoriteUi
import app.map2.MapVisibleRegion
import app.stop.StopUiContent as LineWithStops
import app.transport2.AllSlugsLogosUseCase
import app.transport2.SlugCategoryForSlugUseCase
import app.map.markers.MapMarkersState
import app.map.markers.MapMarkersUseCase
import app.home.map.AroundLayerProvider
import app.home.map.SpecificLayerProvider
import app.obsalor.ObsaLorConfig
import app.obsalor.ObsaLorUrlUseCase
import app.dispatchers.FrontCoroutinesParams
import app.sharedservices.SharedServiceUseCase
import analytics.events.AnalyticsEvent
import app.analytics3.ServicesEvent
import tracking.Tracker
import coroutine.lifecycle.ScopedViewModel
import app.layers.MapLayers as AroundLayersState
import app.language.Cancellable
import intents.IntentEmitter
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import usecase.UseCase
import app.stations.model.Station
import com.ixvolix.commons.user.favorites.Favorite
import app.map.markers.MapFilter
import kotlinx.coroutines.CoroutineScope
import viewmodels.SharedServiceViewModel

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The constructor's mapMarker must carry a SharedServiceInfo tag; any other tag makes the cast in
 * init throw ClassCastException.
 */
class SharedServiceDetailHomeViewModel(
    coroutinesParams: FrontCoroutinesParams,
    internal val analytics: Tracker,
    private val baseUrl: String,
    private val mapMarker: MapMarker,
    getSharedServiceByIdUseCase: SharedServiceUseCase,
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    private val location: StateFlow<Location?>,
    getAllSlugsLogosUseCase: AllSlugsLogosUseCase,
    updateDynamicDataUseCase: UpdateDynamicDataUseCase,
    getAllServicesForSlugUseCase: ServicesForSlugUseCase,
    private val intentEmitter: IntentEmitter,
    getMapMarkersUseCase: MapMarkersUseCase,
    private val mapVisibleRegion: Flow<MapVisibleRegion?>,
    private val areClustersVisible: MutableStateFlow<Boolean>,
    history: ComingFromSubscreen,
    getSlugCategoryForSlugUseCase: SlugCategoryForSlugUseCase,
    getObsaLorUrlUseCase: ObsaLorUrlUseCase
) : ScopedViewModel(coroutinesParams, null, null), Cancellable, SpecificLayerProvider,
    AroundLayerProvider, HomeSubscreenViewModel, SharedServiceViewModel {
    /**
     * Null until the station flow first emits. With WhileSubscribed, the upstream runs only while
     * something collects it, here the UI and favorite flows.
     */
    internal val sharedService: StateFlow<Station?>
    internal val slugServices: StateFlow<List<TransportLine>?>
    private val slugCategory: StateFlow<Slug?>
    private val allSlugsLogos: Flow<Map<Slug, ThemedIcon>>
    private val obsaLorUrl: StateFlow<ObsaLorConfig>
    private val sharedServiceUi: Flow<LineWithStops>
    private val favorite: Flow<FavoriteUi>
    private val serviceMarkers: StateFlow<List<TransportLine>?>
    private val layerVisible: MutableStateFlow<Boolean>
    private val layerState: StateFlow<SpecificLayerState>
    private val mapLayerState: StateFlow<MapMarkersState>

    /**
     * Written only by the onEach on sharedService, so it stays null until the station flow has
     * been collected and has emitted; openDirections sends no intent while it is null.
     */
    internal var destination: MapLatLng? = null

    /**
     * The order of assignments matters: sharedService and slugServices must be set before the
     * combined flows below read them.
     */
    init {
        // The marker tag carries the id and slug of the selected shared service
        val sharedServiceInfo = mapMarker.tag as SharedServiceInfo
        sharedService = getSharedServiceByIdUseCase.invoke(sharedServiceInfo.id).onEach(
            { data ->
                destination = MapLatLng(data.latitude, data.longitude)
            }
        ).stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )

        // Null entries are dropped from the list. The null initial value means "not loaded yet"
        // and is kept apart from an empty list.
        slugServices =
            getAllServicesForSlugUseCase
                .invoke(sharedServiceInfo.slug)
                .map { services -> services.filterNotNull() }
                .stateIn(
                    scope = coroutineScope,
                    started = SharingStarted.WhileSubscribed(),
                    initialValue = null
                )

        // Eagerly keeps this flow running without subscribers, so openDirections can read value
        // directly; it is null until the category arrives.
        slugCategory = getSlugCategoryForSlugUseCase
            .invoke(sharedServiceInfo.slug)
            .stateIn(coroutineScope, SharingStarted.Eagerly, null)

        allSlugsLogos = getAllSlugsLogosUseCase.invoke(Unit)

        obsaLorUrl = getObsaLorUrlUseCase.invoke(Unit)

        // combine waits for a first value from every source. While services is null the lambda
        // yields null and filterIsInstance drops it, so nothing is emitted before services load.
        // An empty list passes null as the line.
        sharedServiceUi = combine(
            sharedService.filterNotNull(),
            location,
            allSlugsLogos,
            slugServices
        ) { service, currentLocation, logos, services ->
            if (services == null) null else sharedServiceUi(service, currentLocation, logos, services.firstOrNull())
        }.filterIsInstance<LineWithStops>()
        // flatMapLatest with flowOf just re-emits each favorites list. Null results of favoriteFor
        // are filtered out, so no item is emitted for a service that has no matching favorite.
        favorite = getFavoritesUseCase
            .invoke(Unit)
            .flatMapLatest { favorites -> flowOf(favorites) }
            .let { getFavoritesIds ->
                combine(
                    sharedService.filterNotNull(),
                    getFavoritesIds
                ) { service, favoriteIds ->
                    favoriteFor(service, favoriteIds)
                }
                    .filterNotNull()
            }
        // An identity map, kept subscribed by the collect launched at the end of init.
        serviceMarkers = slugServices.map { services ->
            services
        }.stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )

        // Flipped by resetLayer. For example, in a Zbe area it starts as ZbeUnselected, and one
        // resetLayer makes it ZbeSelected. In any other area the state stays Hidden whatever this
        // holds.
        layerVisible = MutableStateFlow(false)
        // Only a service of a low-emission-zone area offers the zone's layer; the state starts as
        // Hidden.
        layerState = layerVisible.map { visible ->
            if (sharedServiceInfo.areaType != AreaType.Zbe) SpecificLayerState.Hidden else if (visible) SpecificLayerState.ZbeSelected else SpecificLayerState.ZbeUnselected
        }.stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = SpecificLayerState.Hidden
        )

        // Built once from the caller's history; getMarkerState returns this same instance.
        mapLayerState = getSubscreenMarkers(getMapMarkersUseCase, coroutineScope, history)

        coroutineScope.launch {
            // Runs in its own coroutine so init does not block on it; it ends when the scope is
            // cancelled.
            collectSlugs(updateDynamicDataUseCase)
        }
        coroutineScope.launch {
            // Holds a permanent subscriber, so slugServices keeps its upstream active. The value
            // reads in openOperatorApp and getHasOperatorApp then see loaded data.
            serviceMarkers.collect()
        }
    }

    override fun openDirections() {
        // Compares the raw category value. A null category, not loaded yet, falls to the else
        // branch.
        when (slugCategory.value?.value) {
            "cat-bicicletes" -> {
                val url = obsaLorUrl.value.obsaLorUrl
                // A missing location leaves the coordinates empty, giving a link such as
                // "url?fromPlace=,&toPlace=41.38,2.17".
                val fromLatitude = location.value?.latitude?.toString() ?: ""
                val fromLongitude = location.value?.longitude?.toString() ?: ""

                destination?.let { destination ->
                    intentEmitter.emit(
                        IntentData.WebLink(
                            link = "$url?fromPlace=$fromLatitude,$fromLongitude&toPlace=${destination.latitude},${destination.longitude}"
                        )
                    )
                }
                // Logged even when destination is null and no link was emitted.
                analytics.onEvent(AnalyticsEvent.ObsalorWannagoClick)
            }
            else -> {
                destination?.let { destination ->
                    intentEmitter.emit(
                        IntentData.Directions.CoordinatesDirections(
                            latitude = destination.latitude,
                            longitude = destination.longitude,
                            travelMode = when {
                                // Only "cat-cotxe" sets Driving; every other category passes a
                                // null travel mode.
                                slugCategory.value?.value?.equals("cat-cotxe") == true -> {
                                    IntentData.TravelMode.Driving
                                }
                                else -> null
                            }
                        )
                    )
                }
            }
        }
        // Logged on every call, so the bicycle branch records two events.
        analytics.onEvent(AnalyticsEvent.GeneralWannagoClick)
    }

    /** Whether the operator has an app to open: its deep link in the catalogue. */
    override fun getHasOperatorApp(): Flow<Boolean> = slugServices.map { services -> services?.firstOrNull()?.androidLink != null }

    /**
     * Opens the operator's app by its deep link; where it is not installed, the link does not resolve and the
     * operator's page in the store (the catalogue's web url) opens instead.
     */
    override fun openOperatorApp() {
        // Returns silently when services are not loaded or the list is empty.
        val service = slugServices.value?.firstOrNull() ?: return
        // Both the deep link and the web url are required. If either is null, nothing is emitted
        // and no analytics event is sent.
        intentEmitter.emit(IntentData.ServiceDeepLink(deepLink = service.androidLink ?: return, website = service.webUrl ?: return))
        analytics.onEvent(ServicesEvent.ServicesOpenAppClick)
    }

    override fun resetLayer() {
        // Toggles the value rather than clearing it, so repeated calls alternate between selected
        // and unselected.
        layerVisible.value = !layerVisible.value
    }

    override fun getFavorite(): Flow<FavoriteUi> = favorite

    override fun cancel() {
        coroutineScope.cancel()
    }

    /**
     * Left empty: this screen's markers come from mapLayerState, built once in init.
     */
    override fun refreshMarkers() {}

    /**
     * Returns the constructor's flow itself, so writes through isLoading change the value seen by
     * anyone else holding areClustersVisible.
     */
    override val isLoading: MutableStateFlow<Boolean>
        get() = areClustersVisible

    override fun getMarkerState(): StateFlow<MapMarkersState> = mapLayerState

    override fun getMarkerUpdates(): Flow<MapVisibleRegion?> = mapVisibleRegion

    override fun getSharedServiceUi(): Flow<LineWithStops> = sharedServiceUi

    /**
     * Always false, so this subscreen never consumes the back press.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun observeAroundLayers(): MutableStateFlow<AroundLayersState?> {
        // A new flow holding null on each call; this subscreen offers no around layers.
        return MutableStateFlow(null)
    }

    override fun observeLayerState(): StateFlow<SpecificLayerState> {
        return layerState
    }

    /**
     * Uses the use case and scope passed in, not the ones held by this view model.
     */
    override fun getDefaultMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
    ): StateFlow<MapMarkersState> = getMapLayersMarkers(getMapMarkersUseCase, coroutineScope)
}
