/*
 * Abstracts stop data: the suspend lookups return a result once, while getStopList returns a Flow;
 * StopByIdUseCase uses getStop and StopListUseCase uses getStopList.
 */
package app.map.markers

import bounds.DisplayableBounds
import com.ixvolix.commons.location.Location
import com.ixvolix.transport.domain.models.Stop
import kotlinx.coroutines.flow.Flow

interface TransportDataSource {
    suspend fun getStopsNearLocation(location: Location, bounds: DisplayableBounds, selectedSlugs: List<String>?): List<Stop>

    suspend fun getStop(id: String): Stop

    fun getStopList(bounds: DisplayableBounds, selectedSlugs: List<String>?): Flow<List<Stop>>
}
