/*
 * Builds a suspend block that fetches ZBE area features from a URL. When the fetch succeeds, each
 * feature is stored as a ZbeAreaEntity. The fetch result is returned unchanged in either case.
 */
package com.ixvolix.database.data

import com.ixvolix.network.models.maps.GeoServicesData
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max
import kotlin.math.min
import api.result.Result2
import com.ixvolix.core.result.GenericApiError
import app.zbe.ZbeAreaEntity

internal fun LoadDataRepositoryImpl.zbeAreaDataResult(
    url: String
): suspend CoroutineScope.() -> Result2<GeoServicesData, GenericApiError> =
    {
        val result = dataFetcher.getZbeArea(url)
        if (result is Result2.Ok) {
            // Each feature becomes one entity, and its ambit prefers tpAmbit, then ambit, then an
            // empty string.
            val entities = result.value.features.map { feature ->
                ZbeAreaEntity(
                    id = 0,
                    ambit = feature.properties.tpAmbit
                        ?: feature.properties.ambit.orEmpty(),
                    coordinates = feature.geometry.coordinates.map { coordinateList ->
                        coordinateList.flatMap { coordinates ->
                            val x = coordinates[0].toDouble()
                            // A pair [2.17, 41.38] flattens to 41.38, 2.17, so each ring becomes
                            // one flat alternating list. Values past the second index are ignored.
                            val y = coordinates[1].toDouble()
                            // Each pair is stored with the larger value first
                            listOfNotNull(
                                max(x, y),
                                min(x, y)
                            )
                        }
                    }
                )
            }
            // Only a successful fetch writes; an error result leaves stored areas untouched.
            zbeAreaDao.saveAll(entities)
        }
        result
    }
