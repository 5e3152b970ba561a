package app.transport

import app.around.AroundTransportContract
import app.map2.MapVisibleRegion
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import zm.d_2
import zm.t_2

/**
 * location here is a non-null Location, unlike the nullable t_2-wrapped location in the around and
 * stop params.
 */
internal data class PlaceDetailViewModelFactoryParams(
    val location: Location,
    val place: Searchable.Place,
    val aroundDetailViewModel: AroundTransportContract,
    val mapVisibleRegion: d_2<MapVisibleRegion>,
    val areClustersVisible: t_2<Boolean>,
    val selectedService: Int,
    val selectedSlugs: List<String>,
)
