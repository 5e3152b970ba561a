/*
 * Builds the view model that each HomeSheetState variant wraps, one method per kind of sheet. The
 * parameterless methods serve Root, Search and Favorites. The others take the location, marker or
 * mode that defines the sheet. One shared-service method serves all three shared-service variants.
 */
package app.home.map

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow
import app.around.AroundTransportContract
import app.stop.StopDetailView
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.around.ui.RootSheetViewModel
import com.ixvolix.transport.detail.ui.PlaceDetailViewModel
import com.ixvolix.transport.favorites.ui.FavoritesViewModel
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import com.ixvolix.transport.search.ui.SearchViewModel
import com.ixvolix.transport.sharedservice.ui.SharedServiceDetailHomeViewModel

interface HomeViewModelFactory {
    /**
     * Returns the view model that HomeSheetState.Place reads its layer state from. Besides the
     * Location and place, it takes a SavedStateHandle, an AroundTransportMode, an Int and a string
     * list.
     */
    fun createPlaceDetailViewModel(
        location: Location,
        comingFrom: Searchable.Place,
        lifecycleOwner: SavedStateHandle,
        currentLocation: AroundTransportMode,
        locationSource: Int,
        allowedModes: List<String>,
    ): PlaceDetailViewModel

    fun createRootSheetViewModel(): RootSheetViewModel

    /**
     * The result backs AroundDetail, which reads both layer flows from it. The location argument
     * is a StateFlow, so the view model can follow later location updates, and it may hold null.
     */
    fun createAroundViewModel(
        tagName: AroundTransportMode,
        lifecycleOwner: SavedStateHandle,
        currentLocation: StateFlow<Location?>,
        searchMode: Location?,
        allowedModes: Int,
        tags: List<String>,
        isSelected: Boolean,
    ): AroundTransportContract

    fun createSharedServiceViewModel(
        mapMarker: MapMarker,
        mutableStateFlow: StateFlow<Location?>,
        comingFromSubscreen: ComingFromSubscreen
    ): SharedServiceDetailHomeViewModel

    /**
     * Returns a StopDetailView, which PublicServiceDetail cancels only when the returned object
     * also implements Cancellable.
     */
    fun createPublicServiceViewModel(
        mapMarker: MapMarker,
        mutableStateFlow: StateFlow<Location?>,
        comingFromSubscreen: ComingFromSubscreen
    ): StopDetailView

    fun createSearchViewModel(): SearchViewModel

    fun createFavoritesViewModel(): FavoritesViewModel
}
