package com.ixvolix.transport.home.domain

import com.ixvolix.commons.transport.Slug
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import datasources.SharedServicesDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import app.location.SharedServiceLocation
import app.map.markers.SharedServicesQueryParams
import usecase.UseCase

/**
 * Returns the shared services that are inside the bounds as requested by the user of the map.
 * Every call updates the query parameters of the returned flow.
 */
class SharedServicesUseCase(
    private val getAllServiceSlugsForSlugUseCase: ServiceSlugsForSlugUseCase,
    private val sharedServicesDataSource: SharedServicesDataSource,
) : UseCase<SharedServicesQueryParams, Flow<List<SharedServiceLocation>>> {

    /**
     * Null until the first invoke, so the shared flow emits nothing before then.
     */
    private val paramsState = MutableStateFlow<SharedServicesQueryParams?>(null)
    /**
     * Both slug flows are built once per instance and shared by every query.
     */
    private val carpoolServiceSlugs = getAllServiceSlugsForSlugUseCase(Slug("cat-cotxes-compartits"))
    private val carServiceSlugs = getAllServiceSlugsForSlugUseCase(Slug("cat-cotxe"))

    // Shared services for the latest query parameters and service slugs.
    private val sharedServices = combine(
        paramsState.filterNotNull(),
        carpoolServiceSlugs,
        carServiceSlugs,
        sharedServicesDataSource::sharedServicesCombiner
    ).flatMapLatest { it }

    /**
     * Every caller gets the same flow; the latest params replace earlier ones and flatMapLatest
     * drops the previous query.
     */
    override fun invoke(params: SharedServicesQueryParams): Flow<List<SharedServiceLocation>> {
        paramsState.value = params
        return sharedServices
    }
}
