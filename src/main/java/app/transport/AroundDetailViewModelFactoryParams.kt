package app.transport

import androidx.lifecycle.d0_2
import app.home.map.MarkerClickListener
import app.map2.MapVisibleRegion
import com.ixvolix.commons.location.Location
import com.ixvolix.transport.around.domain.AroundTransportMode
import km.a_2
import zm.d_2
import zm.t_2

/**
 * cameraLocation is a plain nullable Location, while location comes wrapped in t_2; data-class
 * equality compares all ten properties.
 */
internal data class AroundDetailViewModelFactoryParams(
    val mode: AroundTransportMode,
    val state: d0_2,
    val location: t_2<Location?>,
    val cameraLocation: Location?,
    val navControllerGetter: a_2<MarkerClickListener?>,
    val mapVisibleRegion: d_2<MapVisibleRegion>,
    val areClustersVisible: t_2<Boolean>,
    val isForAroundDetailScreen: Boolean,
    val selectedService: Int,
    val selectedSlugs: List<String>,
)
