/*
 * Streams shared services for the latest parameters, querying the data source with slugs looked up
 * under two fixed parent slugs. Each invoke overwrites shared parameter state and returns the same
 * flow, so every collector follows the newest call.
 */
package com.ixvolix.transport.home.domain

import com.ixvolix.commons.transport.Slug
import datasource.SharedServicesDataSource
import geo.expand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import markers.SharedServicesParams
import services.SharedService
import usecase.UseCase

class GetSharedServicesUseCase(
    private val getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
    private val sharedServicesDataSource: SharedServicesDataSource,
) : UseCase<SharedServicesParams, Flow<List<SharedService>>> {

    /**
     * Starts as null, and filterNotNull holds back the combined flow until invoke sets parameters.
     */
    private val paramsFlow = MutableStateFlow<SharedServicesParams?>(null)
    private val carSharingSlugsFlow = getAllServiceSlugsForSlugUseCase(Slug("cat-cotxes-compartits"))
    private val carSlugsFlow = getAllServiceSlugsForSlugUseCase(Slug("cat-cotxe"))

    /**
     * flatMapLatest stops collecting the previous data-source flow whenever the parameters or
     * either slug list changes.
     */
    private val sharedServices = combine(paramsFlow.filterNotNull(), carSharingSlugsFlow, carSlugsFlow) { params, carSharingSlugs, carSlugs ->
            sharedServicesDataSource.getSharedServices(params.region.expand(0.5), params.visible, carSharingSlugs + carSlugs)
        }
        .flatMapLatest { it }

    override fun invoke(params: SharedServicesParams): Flow<List<SharedService>> {
        paramsFlow.value = params
        return sharedServices
    }
}
