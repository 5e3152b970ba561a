package app.transport

import androidx.lifecycle.SavedStateHandle
import app.home.map.MarkerClickListener
import app.map2.MapVisibleRegion
import com.ixvolix.commons.location.Location
import com.ixvolix.transport.around.domain.AroundTransportMode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * cameraLocation is a plain nullable Location, while location comes wrapped in a StateFlow; data-class
 * equality compares all ten properties.
 */
internal data class AroundDetailViewModelFactoryParams(
    val mode: AroundTransportMode,
    val state: SavedStateHandle,
    val location: StateFlow<Location?>,
    val cameraLocation: Location?,
    val navControllerGetter: () -> MarkerClickListener?,
    val mapVisibleRegion: Flow<MapVisibleRegion>,
    val areClustersVisible: StateFlow<Boolean>,
    val isForAroundDetailScreen: Boolean,
    val selectedService: Int,
    val selectedSlugs: List<String>,
)
