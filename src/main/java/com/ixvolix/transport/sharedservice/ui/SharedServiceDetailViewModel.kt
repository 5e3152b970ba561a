/*
 * Backs the detail view for a single shared-service map marker, whose payload supplies the id and
 * slug that feed the use-case flows. Service data, the slug's first service, logos and the user's
 * location are combined into the UI state, while provider info and a layer toggle state are
 * exposed as StateFlows. The init block starts two collectors: one forwards each service's
 * data-type options to the dynamic-data action, and one tracks a single analytics event when the
 * data first arrives. Calling cancel() stops all of this by cancelling viewModelScope.
 */
package com.ixvolix.transport.sharedservice.ui

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.sharedservices.AreaType
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.sharedservices.SharedServiceInfo
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import com.ixvolix.transport.home.ui.SpecificLayerState
import coroutines.CoroutinesParams
import detail.ProviderInfoViewModel
import detail.SpecificLayerViewModel
import events.SharedServiceEvent
import intents.IntentEmitter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.Pair
import lifecycle.CancelableViewModel
import mapmarkers.MarkerRequest
import mapmarkers.MarkersState
import mappers.toFavorite
import mappers.toProviderUi
import mappers.toSharedServiceUi
import region.VisibleRegion
import servicedata.SharedServiceData
import services.TransportService
import serviceui.SharedServiceUi
import tracking.AnalyticsTracker
import usecase.Action
import usecase.UseCase
import viewmodel.BaseViewModel

class SharedServiceDetailViewModel(
    coroutinesParams: CoroutinesParams,
    private val analytics: AnalyticsTracker,
    private val baseUrl: String,
    private val mapMarker: MapMarker,
    getSharedServiceByIdUseCase: UseCase<SharedServiceId, Flow<SharedServiceData?>>,
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    location: StateFlow<Location?>,
    getAllSlugsLogosUseCase: UseCase<Unit, Flow<Map<Slug, ThemedIcon>>>,
    updateDynamicDataUseCase: Action<Pair<Slug, List<ServiceDataTypeOptions>>, Unit>,
    getAllServicesForSlugUseCase: UseCase<Slug, Flow<List<TransportService.Shared>>>,
    private val intentEmitter: IntentEmitter,
    getMapMarkersUseCase: UseCase<MarkerRequest, Flow<MarkersState>>,
    override val mapVisibleRegion: Flow<VisibleRegion?>,
    override val areClustersVisible: StateFlow<Boolean>,
    history: ComingFromSubscreen,
    getSlugCategoryForSlugUseCase: UseCase<Slug, Flow<Slug?>>,
) : BaseViewModel(coroutinesParams, null, null),
    CancelableViewModel,
    ProviderInfoViewModel,
    SpecificLayerViewModel,
    HomeSubscreenViewModel {
    // Position of the shared service, updated whenever its data is emitted.
    var sharedServiceLatLng: MapLatLng? = null

    /**
     * The payload must be a SharedServiceInfo, because the hard cast throws otherwise. The onEach
     * side effect only runs while the shared flow has subscribers, so sharedServiceLatLng stays
     * null until something collects it.
     */
    private val sharedService = getSharedServiceByIdUseCase(SharedServiceId((mapMarker.payload as SharedServiceInfo).id))
        .onEach { data -> sharedServiceLatLng = data?.let { MapLatLng(it.latitude, it.longitude) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    // Only the first service registered for the slug is used.
    private val service = getAllServicesForSlugUseCase(Slug((mapMarker.payload as SharedServiceInfo).slug))
        .map { it.firstOrNull() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * With Lazily, the upstream starts on the first subscriber and then stays active for the life
     * of viewModelScope.
     */
    private val slugCategory = getSlugCategoryForSlugUseCase(Slug((mapMarker.payload as SharedServiceInfo).slug))
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    private val slugLogos = getAllSlugsLogosUseCase(Unit)

    /**
     * combine emits only once all four sources have produced a value, so nothing is shown until
     * non-null data arrives. A null service still passes through and gives a null name.
     * filterIsInstance drops any mapper result that is not a SharedServiceUi.
     */
    val uiState = combine(
        sharedService.filterNotNull(),
        location,
        slugLogos,
        service,
    ) { data, location, logos, service ->
        toSharedServiceUi(data, location, logos, service?.name)
    }.filterIsInstance<SharedServiceUi>()

    /**
     * Only Favorite.Service entries count, and their ids are wrapped as SharedServiceId for
     * comparison.
     */
    private val favoriteIds = getFavoritesUseCase(Unit)
        .map { list -> list.filterIsInstance<Favorite.Service>().map { fav -> SharedServiceId(fav.id) } }

    /**
     * Re-evaluates whenever the data or the favorites list changes, once both have emitted. Null
     * results from toFavorite are dropped.
     */
    private val favorite = combine(
        sharedService.filterNotNull(),
        favoriteIds
    ) { r, f -> r to f }
        .map { (data, ids) ->
            toFavorite(data, ids)
        }
        .filterNotNull()

    /**
     * Stays null while no service has been found for the slug.
     */
    override val providerInfo =
        service
            .map { it?.let { toProviderUi(it, baseUrl) } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val layerSelected = MutableStateFlow(false)

    /**
     * For example, a Zbe area with layerSelected false gives ZbeUnselected, and after toggleLayer
     * it gives ZbeSelected. Any other area type, or a payload that is not a SharedServiceInfo,
     * gives Hidden whatever the toggle is.
     */
    override val specificLayerState =
        layerSelected.map { isSelected ->
            when ((mapMarker.payload as? SharedServiceInfo)?.areaType) {
                AreaType.Zbe ->
                    if (isSelected) {
                        SpecificLayerState.ZbeSelected
                    } else {
                        SpecificLayerState.ZbeUnselected
                    }

                else -> SpecificLayerState.Hidden
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), SpecificLayerState.Hidden)

    override fun toggleLayer() {
        layerSelected.value = !layerSelected.value
    }

    override val markers =
        buildMarkersFlowForHistory(getMapMarkersUseCase, viewModelScope, history)

    init {
        // Collecting here keeps the service flow subscribed for the scope's lifetime. Each
        // non-null emission sends the slug paired with its data-type options.
        viewModelScope.launch {
            service
                .filterNotNull()
                .collect { service ->
                    updateDynamicDataUseCase(Slug(service.slug) to service.dataTypeOptions)
                }
        }
        viewModelScope.launch {
            // first() suspends until data is non-null, so the event is tracked exactly once per
            // instance.
            sharedService.filterNotNull().first().let {
                analytics.track(SharedServiceEvent.DetailViewed(it.id, it.slug, null))
            }
        }
    }

    /**
     * Cancelling the scope stops the init collectors and every stateIn sharing started in it.
     */
    override fun cancel() {
        viewModelScope.cancel()
    }
}
