/*
 * Models each sheet the home screen can show as a subclass that owns its view model and tells the
 * map how to present it. The base class supplies defaults: a visible sheet, no map layers, a
 * hidden specific layer, not sticky and not expanded by default. Each variant overrides only what
 * differs. cancel is the single teardown hook, and each variant decides whether and how to pass it
 * on to its view model.
 */
package app.home.map

import app.language.Cancellable
import app.layers.MapLayers
import app.stop.StopDetailView
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.around.ui.RootSheetViewModel
import com.ixvolix.transport.detail.ui.PlaceDetailViewModel
import com.ixvolix.transport.favorites.ui.FavoritesViewModel
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import com.ixvolix.transport.home.ui.SpecificLayerState
import com.ixvolix.transport.search.domain.SearchMode
import com.ixvolix.transport.search.ui.SearchViewModel
import com.ixvolix.transport.sharedservice.ui.SharedServiceDetailHomeViewModel
import app.around.AroundTransportContract
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Data-class variants compare by constructor properties only, so two Root states with the same
 * view model are equal, and a StateFlow such as screenState would not re-emit the second one. Body
 * overrides such as isSticky play no part in equality.
 */
abstract class HomeSheetState : Cancellable {
    abstract val viewModel: HomeSubscreenViewModel
    open val isSheetVisible: Boolean = true
    /**
     * Each instance gets its own flow fixed at null, and as a read-only StateFlow it never
     * changes, so variants that keep this default draw no layers. The base initializer still runs
     * when a subclass overrides the property.
     */
    open val layers: StateFlow<MapLayers?> = MutableStateFlow(null)
    /**
     * Hidden by default; Root, Search, Favorites and PublicServiceDetail keep this value.
     */
    open val layerState: StateFlow<SpecificLayerState?> =
        MutableStateFlow(SpecificLayerState.Hidden)
    /**
     * True only for PublicServiceDetail, Place and the three shared-service detail variants.
     */
    open val isSticky: Boolean = false
    /**
     * True for PublicServiceDetail and the three shared-service details, but not for Place, which
     * is sticky yet starts unexpanded.
     */
    open val isExpandedByDefault: Boolean = false

    data class Root(
        override val viewModel: RootSheetViewModel,
    ) : HomeSheetState() {
        /**
         * Root is the only variant that hides the sheet.
         */
        override val isSheetVisible: Boolean = false
        override fun cancel() {
            viewModel.cancel()
        }

        /**
         * Empty companion, which allows extension functions to be declared on Root.Companion;
         * every other variant carries one too.
         */
        companion object
    }

    data class Search(
        override val viewModel: SearchViewModel,
        val searchMode: SearchMode,
    ) : HomeSheetState() {
        override fun cancel() {
            viewModel.cancel()
        }

        companion object
    }

    data class PublicServiceDetail(
        override val viewModel: StopDetailView,
        val selection: MapMarker,
    ) : HomeSheetState() {
        override val isSticky = true
        override val isExpandedByDefault: Boolean = true

        /**
         * The stop detail contract itself is not cancellable; its implementations are.
         */
        override fun cancel() {
            (viewModel as? Cancellable)?.cancel()
        }

        companion object
    }

    data class Place(
        override val viewModel: PlaceDetailViewModel,
        val location: Location,
        val selectedPlace: Searchable.Place,
    ) : HomeSheetState() {
        /**
         * Read once when the state is built; Place takes its layer state from the view model but
         * keeps the null layers default.
         */
        override val layerState: StateFlow<SpecificLayerState?> =
            viewModel.observeLayerState()
        override val isSticky = true

        override fun cancel() {
            viewModel.cancel()
        }

        companion object
    }

    data class Favorites(
        override val viewModel: FavoritesViewModel,
    ) : HomeSheetState() {
        /**
         * Cancelling this state does not reach the favorites view model, so nothing on it is
         * stopped here.
         */
        override fun cancel() = Unit

        companion object
    }

    data class AroundDetail(
        override val viewModel: AroundTransportContract,
        val transportMode: AroundTransportMode,
    ) : HomeSheetState() {
        /**
         * Both flows are fetched from the view model when the state is constructed, and a copy()
         * fetches them again.
         */
        override val layerState: StateFlow<SpecificLayerState?> =
            viewModel.observeLayerState()
        override val layers: StateFlow<MapLayers?> = viewModel.observeAroundLayers()

        /**
         * AroundTransportContract is not itself Cancellable, so cancellation reaches only
         * implementations that also implement it.
         */
        override fun cancel() {
            (viewModel as? Cancellable)?.cancel()
        }

        companion object
    }

    /**
     * Behaves the same as the next two variants; they differ only in type, which a when over
     * HomeSheetState can tell apart.
     */
    data class DynamicStaticSharedServiceDetail(
        override val viewModel: SharedServiceDetailHomeViewModel,
        val selection: MapMarker,
    ) : HomeSheetState() {
        override val layerState: StateFlow<SpecificLayerState?> = viewModel.observeLayerState()
        override val layers: StateFlow<MapLayers?> = viewModel.observeAroundLayers()
        override val isSticky = true
        override val isExpandedByDefault: Boolean = true

        override fun cancel() {
            viewModel.cancel()
        }

        companion object
    }

    data class DynamicSharedServiceDetail(
        override val viewModel: SharedServiceDetailHomeViewModel,
        val selection: MapMarker,
    ) : HomeSheetState() {
        override val layerState: StateFlow<SpecificLayerState?> = viewModel.observeLayerState()
        override val layers: StateFlow<MapLayers?> = viewModel.observeAroundLayers()
        override val isSticky = true
        override val isExpandedByDefault: Boolean = true

        override fun cancel() {
            viewModel.cancel()
        }

        companion object
    }

    data class GeoPointSharedServiceDetail(
        override val viewModel: SharedServiceDetailHomeViewModel,
        val selection: MapMarker,
    ) : HomeSheetState() {
        override val layerState: StateFlow<SpecificLayerState?> = viewModel.observeLayerState()
        override val layers: StateFlow<MapLayers?> = viewModel.observeAroundLayers()
        override val isSticky = true
        override val isExpandedByDefault: Boolean = true
        override fun cancel() {
            viewModel.cancel()
        }

        companion object
    }
}
