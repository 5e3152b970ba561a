package app.transport

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import app.map2.MapVisibleRegion
import zm.d_2
import zm.t_2

/**
 * Unlike the around and place params, this carries no selectedService or selectedSlugs.
 */
internal data class StopDetailViewModelFactoryParams(
    val stopId: StopId,
    val location: t_2<Location?>,
    val mapVisibleRegion: d_2<MapVisibleRegion>,
    val areClustersVisible: t_2<Boolean>,
    val history: ComingFromSubscreen,
)
