/*
 * Turns AroundLocationParams into a live list of stations inside search bounds built from the
 * params location. invoke writes the params into one shared state flow and always returns the same
 * sharedServices flow. Every collector follows the latest params.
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
import app.stations.model.DynamicServerInfo
import sharedservices.AroundLocationParams
import datasources.SharedServicesDataSource
import usecase.UseCase

class GetDynamicSharedServicesByLocationUseCase(
    private val sharedServicesDataSource: SharedServicesDataSource,
) : UseCase<AroundLocationParams, Flow<List<Station>>> {


    /**
     * Starts as null, so nothing is queried before the first invoke. Collectors wait until then.
     */
    private val paramsFlow = MutableStateFlow<AroundLocationParams?>(null)
    private val nonNullParams = paramsFlow.filterNotNull()
    private val location = nonNullParams.mapLatest {
        it.location.toSearchBounds()
    }


    /**
     * Each params/bounds pair yields a data-source flow. flatMapLatest cancels the previous one
     * when new params arrive.
     */
    private val sharedServices: Flow<List<Station>> = combine(
        nonNullParams,
        location,
        transform = { params, bounds ->
            sharedServicesDataSource.getAllDynamicServicesBySlugs(bounds, params.slugs)
        },
    ).flatMapLatest { it }

    override operator fun invoke(params: AroundLocationParams): Flow<List<Station>> {
        // StateFlow ignores a value equal to the current one, so repeating identical params does
        // not restart the query.
        paramsFlow.value = params
        return sharedServices
    }
}
