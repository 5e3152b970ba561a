/*
 * Declares the view-model contract for the around-transport screen, mixing observable state with
 * commands the UI calls. Some state is a StateFlow, whose current value can be read at once, while
 * most streams are plain Flow that yield values only when collected. It also inherits language,
 * map-layer, home-subscreen and tracking roles, and saveState returns an AroundSavedState
 * snapshot.
 */
package app.around

import app.favorites.FavoriteUi
import app.home.map.AroundLayerProvider
import app.home.map.SpecificLayerProvider
import app.home.map.TrackingController
import app.language.LanguageAware
import app.stop.StopUi
import com.ixvolix.commons.location.Location
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.around.ui.AroundSavedState
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface AroundTransportContract :
    LanguageAware,
    AroundLayerProvider,
    SpecificLayerProvider,
    HomeSubscreenViewModel,
    TrackingController {

    val observeMapReady: StateFlow<Boolean>

    val observeCount: Flow<Int?>

    val observeItems: Flow<List<StopUi>>

    val observeFilters: Flow<Map<String, Boolean>>

    fun setTransportMode(mode: AroundTransportMode?)

    /**
     * A SharedFlow, not a StateFlow, so collectors are not promised a current mode on
     * subscription.
     */
    val observeTransportMode: SharedFlow<AroundTransportMode>

    val observeCounts: Flow<Map<String, Int?>>

    fun setSelectedTab(index: Int)

    fun onItemSelected(item: StopUi)

    val observeRouteInfo: Flow<FavoriteUi?>

    fun refresh()

    val observeLoading: StateFlow<Boolean>

    val observeOffline: Flow<Boolean>

    val observeSections: Flow<List<AroundListItem>>

    val observeMessages: StateFlow<List<String>>

    fun openStopDetail(stopId: String?)

    fun onLocationChanged(location: Location?)
    fun updateLocation(location: Location?)

    val observeVisible: Flow<Boolean>

    fun saveState(): AroundSavedState
}
