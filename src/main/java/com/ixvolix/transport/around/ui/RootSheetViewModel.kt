/*
 * Turns the saved transport preferences and the service hierarchy into category slugs, and those
 * slugs into the selected flags of the mode chips; a chip click is forwarded to the navigation
 * listener. For the map it builds the marker flow once and passes the visible-region and cluster
 * flows through unchanged. Location calls are delegated to the given LocationViewModel, and
 * onAppStart, also run by onDismiss, sends one camera move to the first non-null location.
 */
package com.ixvolix.transport.around.ui

import app.dispatchers.FrontCoroutinesParams
import app.home.map.AroundTransportListener
import app.home.map.CameraEventSource
import app.home.map.SheetDismissListener
import app.location2.LocationViewModel
import app.map.markers.MapFilter
import app.map.markers.MapMarkersState
import app.map2.MapVisibleRegion
import app.transport.model.TransportServiceHierarchy
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.findNodeInfo
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import com.ixvolix.transport.home.ui.MoveCamera
import coroutine.lifecycle.ScopeCanceller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import usecase.UseCase
import app.stop.TransportItemUi
import app.stop.TransportModeItems

class RootSheetViewModel(
    coroutinesParams: FrontCoroutinesParams,
    private val navControllerGetter: () -> AroundTransportListener,
    private val currentLocationViewModel: LocationViewModel,
    getTransportPrefsUseCase: UseCase<Unit, Flow<List<String>>>,
    getServicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy>>,
    getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
    private val mapVisibleRegion: Flow<MapVisibleRegion?>,
    private val areClustersVisible: StateFlow<Boolean>
) : ScopeCanceller(coroutinesParams),
    LocationViewModel by currentLocationViewModel,
    HomeSubscreenViewModel,
    CameraEventSource,
    SheetDismissListener {

    /**
     * Resolved on first access, so the listener getter runs only when a chip is first clicked, not
     * during construction.
     */
    val navController by lazy { navControllerGetter.invoke() }

    /**
     * Emits only after both sources have emitted, with null hierarchies skipped, and preferences
     * that match no node are dropped. Until a collector starts the upstream, the value is
     * emptyList. Several preferences can fold into one category, so duplicates can occur;
     * downstream only calls contains, which duplicates do not affect.
     */
    private val selectedCategorySlugs = combine(
        getTransportPrefsUseCase(Unit),
        getServicesHierarchyUseCase(Unit).filterNotNull()
    ) { transportPrefs, servicesHierarchy ->
        transportPrefs.mapNotNull {
            findNodeInfo(it, servicesHierarchy.rootElements)
                ?.run {
                    // Related categories are folded into their group: a node slug of "cat-metro"
                    // yields Slug("cat-transport-public"), "cat-motos" yields
                    // Slug("cat-vehicles-compartits"), and any other slug passes through as is.
                    when (slug) {
                        in setOf("cat-bus", "cat-tren", "cat-tramvia", "cat-metro") -> "cat-transport-public"
                        "cat-patinets", "cat-motos" -> "cat-vehicles-compartits"
                        else -> slug
                    }
                }?.run {
                    Slug(this)
                }
        }
    }.stateIn(
        coroutineScope, SharingStarted.WhileSubscribed(), emptyList()
    )

    /**
     * Each chip is copied with selected set when its mode's categoryKey, wrapped as a Slug, is in
     * the selected list. Before any slugs arrive, the unmodified chip list is the value.
     */
    val transportModes = selectedCategorySlugs
        .map { aux -> TransportModeItems.transportModes.map { it.copy(selected = aux.contains(Slug(it.transportMode.categoryKey))) } }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), TransportModeItems.transportModes.toList())

    /**
     * The mode chips of the root sheet's grid.
     */
    val services: StateFlow<List<TransportItemUi>> get() = transportModes

    /**
     * A chip opens the around sheet for its transport mode.
     */
    fun onServiceClicked(service: TransportItemUi) {
        navController.onAroundTransportModeChanged(service.transportMode)
    }

    override fun getDefaultMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
    ): StateFlow<MapMarkersState> = getMapLayersMarkers(getMapMarkersUseCase, coroutineScope)

    /**
     * Built once here, so getMarkerState returns the same StateFlow on every call;
     * getDefaultMarkers just delegates to getMapLayersMarkers with the given use case and scope.
     */
    private val markersFlow = getDefaultMarkers(getMapMarkersUseCase, coroutineScope)

    override fun getMarkerState(): StateFlow<MapMarkersState> = markersFlow

    override fun refreshMarkers() {}

    override fun onBackPressed(): Boolean = false

    /**
     * A rendezvous channel: send suspends until a collector of moveCameraEvents takes the event,
     * and each event reaches only one receiver.
     */
    private val moveCameraFlow = Channel<MoveCamera>()

    /**
     * @return clusters estan visibles o no
     */
    override val isLoading: StateFlow<Boolean> get() = areClustersVisible

    override fun getMarkerUpdates(): Flow<MapVisibleRegion?> = mapVisibleRegion

    fun onAppStart() {
        coroutineScope.launch {
            // give up if no location arrives within 4 seconds
            withTimeout(4000L) {
                val location = observeLocation().filterNotNull().first()
                // The 4-second timeout covers both the wait for a location and this send. If no
                // collector takes the event in time, the timeout cancels this coroutine without
                // moving the camera.
                moveCameraFlow.send(
                    MoveCamera(location, true)
                )
            }
        }
    }

    /**
     * Exposed as a ReceiveChannel so that collectors can only take events, never send them.
     */
    override val moveCameraEvents: ReceiveChannel<MoveCamera> get() = moveCameraFlow

    /**
     * The location button: the camera goes to the user's location, as at the app's start.
     */
    override fun onDismiss() = onAppStart()
}
