package app.home.map

import app.language.Cancellable
import app.layers.MapLayers
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.home.ui.SpecificLayerState

/**
 * Everything the home map screen drives: observable state streams and commands, plus search,
 * marker, and around-mode callbacks. Every stream's value type is nullable, so observers must
 * handle null.
 */
interface HomeMapActions : Cancellable, AroundTransportListener, SearchSelectionListener,
    MarkerSelectListener, MarkerClickListener {
    val observeSearchOpen: zm.d_2<Boolean?>
    val observeSheetState: zm.t_2<HomeSheetState?>
    val observeLoading: zm.d_2<Boolean?>
    val observeLocationEnabled: zm.d_2<Boolean?>
    val observeCameraFollowing: zm.t_2<Boolean?>
    val observeMapLayers: zm.t_2<MapLayers?>
    val observeTransportLayerEnabled: zm.t_2<Boolean?>
    val observeErrors: zm.d_2<Boolean?>
    val observeSpecificLayer: zm.t_2<SpecificLayerState?>
    val observeCameraEvents: zm.p<bm.j_2?>
    val observeStopsVisible: zm.d_2<Boolean?>
    fun clearSelection()
    fun resetCamera()
    fun isBackEnabled(): Boolean
    fun dismissSheet()
    fun selectMarker(marker: MapMarker?)
    fun selectStopAccess(stopAccess: StopAccessModel?)
    fun zoomToUserLocation()
    fun moveCameraTo(latLng: MapLatLng?)
    fun refreshMap()
}
