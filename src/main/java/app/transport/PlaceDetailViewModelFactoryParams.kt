package app.transport

import app.around.AroundTransportContract
import app.map2.MapVisibleRegion
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * location here is a non-null Location, unlike the nullable StateFlow-wrapped location in the around and
 * stop params.
 */
internal data class PlaceDetailViewModelFactoryParams(
    val location: Location,
    val place: Searchable.Place,
    val aroundDetailViewModel: AroundTransportContract,
    val mapVisibleRegion: Flow<MapVisibleRegion>,
    val areClustersVisible: StateFlow<Boolean>,
    val selectedService: Int,
    val selectedSlugs: List<String>,
)
