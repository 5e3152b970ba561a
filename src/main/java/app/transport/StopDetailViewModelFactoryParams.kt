/*
 * Holds a stop id, a nullable-location StateFlow, map-region and cluster-visibility flows and a
 * ComingFromSubscreen value; data-class equality compares all five.
 */
package app.transport

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import app.map2.MapVisibleRegion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal data class StopDetailViewModelFactoryParams(
    val stopId: StopId,
    val location: StateFlow<Location?>,
    val mapVisibleRegion: Flow<MapVisibleRegion>,
    val areClustersVisible: StateFlow<Boolean>,
    val history: ComingFromSubscreen,
)
