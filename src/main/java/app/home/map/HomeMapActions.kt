/*
 * Defines the contract between the home map screen and its controller. screenState always holds
 * the current HomeSheetState, whose subclass sets sheet visibility, layers and stickiness. The
 * other flows carry toggles for map display and navigation. The methods let the UI change sheets,
 * select markers and move the camera.
 */
package app.home.map

import app.language.Cancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.home.ui.SpecificLayerState

/**
 * Everything the home map screen drives: observable state streams and commands, plus search,
 * marker, and around-mode callbacks. 
 */
interface HomeMapActions : Cancellable, AroundTransportListener, SearchSelectionListener,
    MarkerSelectListener, MarkerClickListener {
    val screenState: StateFlow<HomeSheetState>
    val isSheetExpanded: StateFlow<Boolean>
    val backEnabled: Flow<Boolean>
    val isNavigationOpen: Flow<Boolean>
    val isSatelliteModeEnabled: Flow<Boolean>
    /**
     * Carries bare Unit signals, so a collector learns only that a camera event happened, not
     * where the camera went.
     */
    val cameraEvents: SharedFlow<Unit>
    val isBikeLaneDisplayed: Flow<Boolean>
    val isZbeAreaDisplayed: Flow<Boolean>
    val specificLayer: StateFlow<SpecificLayerState>
    /**
     * As a StateFlow this always has a current value, unlike the plain Flow toggles above.
     */
    val isCameraSticky: StateFlow<Boolean>
    fun dismissSheetAction()
    /** Back to the root sheet. */
    fun dismissSheet()
    fun onMapClicked()
    fun resetCamera()
    /**
     * Synchronous check alongside the backEnabled flow, for callers that need the answer at once.
     */
    fun isBackEnabled(): Boolean
    fun openFavorites()
    fun selectMarker(clickedMarker: MapMarker)
    fun selectStopAccess(stopAccess: StopAccessModel)
    fun zoomToUserLocation()
    fun moveCameraTo(location: MapLatLng)
}
