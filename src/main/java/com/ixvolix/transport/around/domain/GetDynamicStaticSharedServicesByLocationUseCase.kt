/*
 * Streams stations with availability for the requested slugs around the params location. invoke
 * stores the params in a state flow and returns the shared sharedServices flow. Later params
 * replace earlier ones for every collector.
 */
package com.ixvolix.transport.around.domain

import com.ixvolix.transport.utils.toSearchBounds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapLatest
import app.stations.model.Station
import app.stations.model.DynamicStaticServerInfo
import sharedservices.AroundLocationParams
import datasources.SharedServicesDataSource
import usecase.UseCase

class GetDynamicStaticSharedServicesByLocationUseCase(
    private val sharedServicesDataSource: SharedServicesDataSource,
) : UseCase<AroundLocationParams, Flow<List<Station>>> {


    /**
     * Null until the first invoke, so no request is made before that.
     */
    private val paramsFlow = MutableStateFlow<AroundLocationParams?>(null)
    private val nonNullParams = paramsFlow.filterNotNull()
    private val limit = nonNullParams.mapLatest {
        it.location.toSearchBounds()
    }


    /**
     * Unlike the dynamic-only use case, this passes the raw location as well as the bounds to the
     * data source. Each new pair replaces the previous inner flow.
     */
    private val sharedServices: Flow<List<Station>> = combine(
        nonNullParams,
        limit,
        transform = { params, bounds ->
            sharedServicesDataSource.getAllStaticDynamicServicesBySlugs(params.slugs, bounds, params.location)
        },
    ).flatMapLatest { it }

    override operator fun invoke(params: AroundLocationParams): Flow<List<Station>> {
        // Setting params equal to the current value emits nothing, so the running query continues.
        paramsFlow.value = params
        return sharedServices
    }
}
