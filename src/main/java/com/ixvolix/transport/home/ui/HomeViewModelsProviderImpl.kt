/*
 * Resolves the home screen's child view models from the global Koin context, handing each one the
 * shared visible map region flow and the read-only cluster visibility flow as injection
 * parameters. Callers reach it through the HomeViewModelFactory interface, and the mapping from
 * parameters to constructor arguments lives in the Koin definitions, so the order of values passed
 * to parametersOf matters. The place detail nests an around view model built by this same
 * provider. Root sheet, search, favorites and around receive the navigation controller lambda
 * itself rather than an invoked controller.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.SavedStateHandle
import app.around.AroundTransportContract
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.around.ui.RootSheetViewModel
import com.ixvolix.transport.detail.ui.PlaceDetailViewModel
import com.ixvolix.transport.favorites.ui.FavoritesViewModel
import com.ixvolix.transport.search.ui.SearchViewModel
import com.ixvolix.transport.sharedservice.ui.SharedServiceDetailHomeViewModel
import app.home.map.HomeViewModelFactory
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.map2.MapVisibleRegion
import app.transport.AroundDetailViewModelFactoryParams
import app.transport.PlaceDetailViewModelFactoryParams
import app.transport.StopDetailViewModelFactoryParams
import app.stop.StopDetailView
import com.ixvolix.commons.transport.StopId

internal class HomeViewModelsProviderImpl(
    val stateFlow: Flow<MapVisibleRegion>,
    areClustersVisible: MutableStateFlow<Boolean>,
    val parametersFactory: () -> HomeNavigationControllerImpl
) : HomeViewModelFactory {

    /**
     * Typed as a read-only StateFlow, so the view models it is handed to see cluster visibility
     * but cannot set it through this type.
     */
    val areClustersVisible: StateFlow<Boolean> = areClustersVisible

    override fun createPlaceDetailViewModel(
        location: Location,
        selectedPlace: Searchable.Place,
        state: SavedStateHandle,
        transportMode: AroundTransportMode,
        smPriority: Int,
        selectedSlugs: List<String>,
    ): PlaceDetailViewModel {
        // The nested around view model is built inside the parameters lambda, with a fresh
        // MutableStateFlow seeded with the location, no container owner and hideOwnPin false.
        // smPriority and selectedSlugs go both to it and to the place detail params.
        return KoinJavaComponent.get(PlaceDetailViewModel::class.java, null) {
            // The place detail embeds its own around view model, fixed on the place's location.
            parametersOf(
                PlaceDetailViewModelFactoryParams(
                    location,
                    selectedPlace,
                    createAroundViewModel(transportMode, state, MutableStateFlow(location), null, smPriority, selectedSlugs, false),
                    stateFlow,
                    areClustersVisible,
                    smPriority,
                    selectedSlugs
                )
            )
        }
    }

    override fun createRootSheetViewModel(): RootSheetViewModel {
        return KoinJavaComponent.get(RootSheetViewModel::class.java, null) {
            parametersOf(parametersFactory, stateFlow, areClustersVisible)
        }
    }

    /**
     * All arguments are bundled with the shared flows into one AroundDetailViewModelFactoryParams,
     * so the Koin definition reads a single parameter of that type. The positional order differs
     * from this signature, with hideOwnPin placed before the priority and slugs, and it must match
     * the params class.
     */
    override fun createAroundViewModel(
        mode: AroundTransportMode,
        state: SavedStateHandle,
        location: StateFlow<Location?>,
        containerOwner: Location?,
        smartMobilityProviderPriority: Int,
        selectedSlugs: List<String>,
        hideOwnPin: Boolean
    ): AroundTransportContract {
        return KoinJavaComponent.get(AroundTransportContract::class.java, null) {
            parametersOf (
            AroundDetailViewModelFactoryParams (
                mode,
                state,
                location,
                containerOwner,
                parametersFactory,
                stateFlow,
                areClustersVisible,
                hideOwnPin,
                smartMobilityProviderPriority,
                selectedSlugs,
            ))
        }
    }

    /**
     * Unlike the detail methods that wrap their arguments in a params class, this one passes five
     * loose parameters. The Koin definition must take them in this order: marker, location,
     * visible region, clusters, history.
     */
    override fun createSharedServiceViewModel(
        mapMarker: MapMarker,
        location: StateFlow<Location?>,
        history: ComingFromSubscreen
    ): SharedServiceDetailHomeViewModel =
        KoinJavaComponent.get(SharedServiceDetailHomeViewModel::class.java, null) { parametersOf(mapMarker, location, stateFlow, areClustersVisible, history) }

    /**
     * The marker id is wrapped in a StopId, so the stop detail is keyed by its map marker's id.
     */
    override fun createPublicServiceViewModel(
        mapMarker: MapMarker,
        mutableStateFlow: StateFlow<Location?>,
        comingFromSubscreen: ComingFromSubscreen
    ): StopDetailView =
        KoinJavaComponent.get(StopDetailView::class.java, null) { parametersOf(StopDetailViewModelFactoryParams(StopId(mapMarker.id), mutableStateFlow, stateFlow, areClustersVisible, comingFromSubscreen)) }

    /**
     * Search, favorites and the root sheet all get the same three parameters in the same order.
     */
    override fun createSearchViewModel(): SearchViewModel {
        return KoinJavaComponent.get(SearchViewModel::class.java, null) {
            parametersOf(parametersFactory, stateFlow, areClustersVisible)
        }
    }

    override fun createFavoritesViewModel(): FavoritesViewModel {
        return KoinJavaComponent.get(FavoritesViewModel::class.java, null) {
            parametersOf(parametersFactory, stateFlow, areClustersVisible)
        }
    }

}
