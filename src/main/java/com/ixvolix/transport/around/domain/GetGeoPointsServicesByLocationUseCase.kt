/*
 * Streams shared-service stations near a location: each invoke stores its params in a state flow,
 * and one cold flow derived from that state converts params into search bounds, queries the data
 * source by slugs and maps the points to stations.
 */
package com.ixvolix.transport.around.domain

import com.ixvolix.transport.utils.toSearchBounds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import sharedservices.AroundLocationParams
import datasources.SharedServicesDataSource
import app.stations.model.Station
import kotlinx.coroutines.flow.map
import com.ixvolix.database.sharedservices.SharedServicesDataSourceImpl.Companion.toGeoPointModel
import usecase.UseCase

class GetGeoPointsServicesByLocationUseCase(private val sharedServicesDataSource: SharedServicesDataSource) :
    UseCase<AroundLocationParams, Flow<List<Station>>> {
    /**
     * Starts as null, so servicesFlow emits nothing until the first invoke; a state flow skips a
     * value equal to the current one.
     */
    private val paramsState = MutableStateFlow<AroundLocationParams?>(null)

    // Queries the data source again whenever the params or their search bounds change,
    // switching to the newest result flow.
    private val servicesFlow = paramsState.filterNotNull().let { paramsFlow ->
        val locationFlow = paramsFlow.mapLatest { params -> params.location.toSearchBounds() }
        // flatMapLatest cancels the previous data-source flow when a newer one is produced.
        paramsFlow.combine(locationFlow) { params, searchBounds ->
            sharedServicesDataSource.getAllGeoPointsBySlugs(searchBounds, params.slugs).map { points -> points.map { it.toGeoPointModel() } }
        }.flatMapLatest { it }
    }

    override fun invoke(params: AroundLocationParams): Flow<List<Station>> {
        // Every call returns the same flow, so all collectors follow the latest params.
        paramsState.value = params
        return servicesFlow
    }
}
