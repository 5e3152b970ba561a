/*
 * Finds shared-mobility stations around a location by splitting the requested slugs among three
 * station sources and merging the results. Each call to invoke stores its params in a shared state
 * flow. From there the params feed three pipelines, and each one narrows the slugs to those in its
 * data-source list before running its own use case. The three result lists are joined, and the
 * flow that invoke returns sorts them by distance and truncates them.
 */
package com.ixvolix.transport.around.domain

import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import com.ixvolix.transport.utils.distanceToLocation
import sharedservices.AroundLocationParams
import datasources.SharedServicesDataSource
import kotlinx.coroutines.flow.map
import usecase.UseCase
import app.stations.model.Station

class GetSharedServicesByAroundLocationUseCase(
    sharedServicesDataSource: SharedServicesDataSource,
    private val getDynamicStaticSharedServicesByLocation: UseCase<AroundLocationParams, Flow<List<Station>>>,
    private val getDynamicSharedServicesByLocation: UseCase<AroundLocationParams, Flow<List<Station>>>,
    private val getGeoPointsServicesByLocationUseCase: UseCase<AroundLocationParams, Flow<List<Station>>>,
) : UseCase<AroundLocationParams, Flow<List<Station>>> {

    /**
     * This starts as null, so no pipeline emits until invoke has been called. It is shared, so
     * flows returned by earlier calls also switch to the newest params.
     */
    private val params: MutableStateFlow<AroundLocationParams?> = MutableStateFlow(null)

    // Only params that carry at least one slug are passed on.
    private val validParams: Flow<AroundLocationParams> = params
        .mapLatest { parameters: AroundLocationParams? ->
            parameters.takeIf { parameters?.slugs.orEmpty().isNotEmpty() }
        }.filterNotNull()

    private val staticServices: Flow<List<Slug>> = sharedServicesDataSource.getAllStaticDynamicSlugs().map { it.map(::Slug) }
    private val dynamicServices: Flow<List<Slug>> = sharedServicesDataSource.getAllDynamicSlugs().map { it.map(::Slug) }
    private val geoPoints: Flow<List<Slug>> = sharedServicesDataSource.getAllGeoPointsSlugs().map { it.map(::Slug) }

    /**
     * Slugs keep the data source's order: for example, source [a, b, c] with requested [c, a]
     * becomes [a, c]. flatMapLatest cancels the previous use-case flow whenever the params or the
     * source list change.
     */
    private val dynamicStaticServicesFlow: Flow<List<Station>> =
        combine(validParams, staticServices) { param, slugs ->
            param.copy(slugs = slugs.filter { it in param.slugs })
        }
        .flatMapLatest { param ->
            getDynamicStaticSharedServicesByLocation(param)
        }

    private val dynamicServicesFlow: Flow<List<Station>> =
        combine(validParams, dynamicServices) { param, slugs ->
            param.copy(slugs = slugs.filter { it in param.slugs })
        }
        .flatMapLatest { param ->
            getDynamicSharedServicesByLocation(param)
        }

    /**
     * Unlike the two flows above, this one keeps the requested slugs in the order they were
     * requested.
     */
    private val geoPointsFlow: Flow<List<Station>> =
        combine(validParams, geoPoints) { param, geoPointsList ->
            param.copy(slugs = param.slugs.filter { it in geoPointsList })
        }
        .flatMapLatest { param ->
            getGeoPointsServicesByLocationUseCase(param)
        }

    /**
     * This emits only after all three pipelines have emitted at least once. Geo points come first,
     * and since the later sort is stable, they stay ahead of stations at equal distance.
     */
    private val servicesByAround: Flow<List<Station>> =
        combine(
            dynamicStaticServicesFlow,
            dynamicServicesFlow,
            geoPointsFlow,
        ) { dynamicStaticServices, dynamicServices, geoPoints ->
            geoPoints + dynamicServices + dynamicStaticServices
        }

    override fun invoke(param: AroundLocationParams): Flow<List<Station>> {

        params.value = param

        // Nearest services first, at most 20.
        return servicesByAround.mapLatest { services ->
            services
                .sortedWith(compareBy { it.distanceToLocation(param.location) })
                .take(20)
        }

    }
}
