package com.ixvolix.transport.around.domain

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.LineId
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.utils.toSearchBounds
import app.map.markers.TransportDataSource
import kotlinx.coroutines.flow.Flow
import usecase.UseCase2

/**
 * The location to search around and the service slugs whose stops are wanted.
 */
data class AroundSearchParams(val location: Location, val slugs: List<String>)

class GetStopsByAroundLocationUseCase(
    private val transportDataSource: TransportDataSource,
    private val getLineHasAnyAlert: (LineId) -> Flow<Boolean>,
) : UseCase2<AroundSearchParams, List<Stop>> {

    // The stop order from the data source is kept.
    override suspend operator fun invoke(input: AroundSearchParams): List<Stop> =
        transportDataSource.getStopsNearLocation(
            input.location,
            input.location.toSearchBounds(),
            input.slugs
        )
}
