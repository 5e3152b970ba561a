package com.ixvolix.transport.sharedservice.ui

import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.sharedservices.SharedServiceInfo
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.TransportLine
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import com.ixvolix.transport.home.ui.SpecificLayerState
import com.ixvolix.transport.sharedservice.domain.UpdateDynamicDataUseCase

import app.favorites.FavoriteUi
import app.map2.MapVisibleRegion
import app.stop.LineWithStops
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
import tracking.Tracker
import coroutine.lifecycle.ScopedViewModel
import layers.AroundLayersState
import layers.Cancellable
import app.intents.IntentEmitter
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import usecase.UseCase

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

class SharedServiceDetailHomeViewModel(
    coroutinesParams: FrontCoroutinesParams,
    private val analytics: Tracker,
    private val baseUrl: String,
    private val mapMarker: MapMarker,
    getSharedServiceByIdUseCase: SharedServiceUseCase,
    getFavoritesUseCase: UseCase,
    private val location: MutableStateFlow<Location?>,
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
    AroundLayerProvider, HomeSubscreenViewModel {
    private val sharedService: StateFlow<SharedServiceInfo?>
    private val slugServices: StateFlow<List<TransportLine>?>
    private val slugCategory: StateFlow<Slug?>
    private val allSlugsLogos: Flow<Map<Slug, ThemedIcon>>
    private val obsaLorUrl: MutableStateFlow<ObsaLorConfig>
    private val sharedServiceUi: Flow<LineWithStops>
    private val favorite: Flow<FavoriteUi>
    private val serviceMarkers: StateFlow<List<MapMarker>?>
    private val layerVisible: MutableStateFlow<Boolean>
    private val layerState: StateFlow<SpecificLayerState>
    private val mapLayerState: MutableStateFlow<MapMarkersState>

    private var destination: MapLatLng? = null

    init {
        // The marker tag carries the id and slug of the selected shared service
        val sharedServiceInfo = mapMarker.tag as SharedServiceInfo
        // This onEach is the only place that sets destination, and with WhileSubscribed it runs
        // only while something collects sharedService, so openDirections emits no intent until the
        // service has loaded at least once.
        sharedService = getSharedServiceByIdUseCase.invoke(SharedServiceId(sharedServiceInfo.id)).onEach(
            { data ->
                destination = MapLatLng(data.latitude, data.longitude)
            }
        ).stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )

        // Drops null entries from the list; the flow itself stays null until the first list
        // arrives.
        slugServices =
            getAllServicesForSlugUseCase
                .invoke(Slug(sharedServiceInfo.slug))
                .map { services -> services.filterNotNull() }
                .stateIn(
                    scope = coroutineScope,
                    started = SharingStarted.WhileSubscribed(),
                    initialValue = null
                )

        // Eagerly started so slugCategory.value can be read synchronously in openDirections; until
        // the first emission it is null and the non-bicycle branch is taken.
        slugCategory = getSlugCategoryForSlugUseCase
            .invoke(Slug(sharedServiceInfo.slug))
            .stateIn(coroutineScope, SharingStarted.Eagerly, null)

        allSlugsLogos = getAllSlugsLogosUseCase.invoke(Unit)

        obsaLorUrl = getObsaLorUrlUseCase.invoke(Unit)

        // slugServices starts as null from stateIn; that null becomes a null result here and
        // filterIsInstance drops it, so the UI emits only once the services list has arrived. A
        // null location still emits.
        sharedServiceUi = combine(
            sharedService.filterNotNull(),
            location,
            allSlugsLogos,
            slugServices
        ) { service, currentLocation, logos, services ->
            if (services == null) null else LineWithStops(service, currentLocation, logos, services)
        }.filterIsInstance<LineWithStops>()
        // Emits only after both the service and the favorites list are known, marking whether the
        // service id is among the favorites.
        favorite = getFavoritesUseCase
            .invoke(Unit)
            .flatMapLatest { favorites -> flowOf(favorites.map { it.id }) }
            .let { getFavoritesIds ->
                combine(
                    sharedService.filterNotNull(),
                    getFavoritesIds
                ) { service, favoriteIds ->
                    FavoriteUi(service.id, service.id in favoriteIds)
                }
                    .filterNotNull()
            }
        serviceMarkers = slugServices.map { services ->
            services?.map { line -> line.toMapMarker(baseUrl) }
        }.stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )

        layerVisible = MutableStateFlow(false)
        // Visible carries the same marker this view model was built with; the state starts as
        // Hidden.
        layerState = layerVisible.map { visible ->
            if (visible) SpecificLayerState.Visible(mapMarker) else SpecificLayerState.Hidden
        }.stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = SpecificLayerState.Hidden
        )

        mapLayerState = getMapLayersMarkers(getMapMarkersUseCase, coroutineScope, history)

        coroutineScope.launch {
            // Runs in coroutineScope, so cancel() also stops this update.
            updateDynamicDataUseCase.invoke(SharedServiceId((mapMarker.tag as SharedServiceInfo).id))
        }
        coroutineScope.launch {
            // Collecting serviceMarkers for the life of the scope keeps it and slugServices
            // subscribed, so their WhileSubscribed upstreams stay active even when no UI collects
            // them.
            serviceMarkers.collect()
        }
    }

    override fun openDirections() {
        when (slugCategory.value?.value) {
            "cat-bicicletes" -> {
                val url = obsaLorUrl.value.obsaLorUrl
                // A missing location leaves the origin empty, e.g. "?fromPlace=,&toPlace=1.5,2.5".
                val fromLatitude = location.value?.latitude?.toString() ?: ""
                val fromLongitude = location.value?.longitude?.toString() ?: ""

                // When destination is still null no link is emitted, but the analytics events
                // below still fire.
                destination?.let { destination ->
                    intentEmitter.emit(
                        IntentData.WebLink(
                            url = "$url?fromPlace=$fromLatitude,$fromLongitude&toPlace=${destination.latitude},${destination.longitude}"
                        )
                    )
                }
                analytics.onEvent(AnalyticsEvent.ObsalorWannagoClick)
            }
            else -> {
                destination?.let { destination ->
                    intentEmitter.emit(
                        IntentData.Directions.CoordinatesDirections(
                            latitude = destination.latitude,
                            longitude = destination.longitude,
                            travelMode = when {
                                // Only the car category gets Driving; every other category passes
                                // a null travel mode.
                                slugCategory.value?.value?.equals("cat-cotxe") == true -> {
                                    IntentData.TravelMode.Driving
                                }
                                else -> null
                            }
                        )
                    )
                }
                analytics.onEvent(AnalyticsEvent.ObsalorWannagoClick)
            }
        }
        analytics.onEvent(AnalyticsEvent.GeneralWannagoClick)
    }

    override fun resetLayer() {
        // Each call flips visibility, so two calls bring the layer back to its previous state.
        layerVisible.value = !layerVisible.value
    }

    override fun getFavorite(): Flow<FavoriteUi> = favorite

    /**
     * Cancelling the scope stops every flow started above, including the eager slugCategory and
     * the marker collection.
     */
    override fun cancel() {
        coroutineScope.cancel()
    }

    override fun refreshMarkers() {}

    override val isLoading: MutableStateFlow<Boolean>
        get() = areClustersVisible

    override fun getMarkerState(): MutableStateFlow<MapMarkersState> = mapLayerState

    override fun getMarkerUpdates(): Flow<MapVisibleRegion?> = mapVisibleRegion

    override fun getSharedServiceUi(): Flow<LineWithStops> = sharedServiceUi

    override fun canDismiss(): Boolean {
        return false
    }

    override fun observeAroundLayers(): MutableStateFlow<AroundLayersState> {
        throw NullPointerException()
    }

    override fun observeLayerState(): MutableStateFlow<SpecificLayerState> {
        throw NullPointerException()
    }
}
