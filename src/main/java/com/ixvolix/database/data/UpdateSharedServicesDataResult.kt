/*
 * Builds a suspend block that, once invoked inside a coroutine scope, refreshes the locally stored
 * shared-service data for a list of operator sources. Sources are split by data type into a GBFS
 * group and a geo-points group, and sources of any other type are ignored. The two groups run
 * concurrently, and each source is fetched in its own child coroutine. On success that source's
 * stored rows are replaced; the fetch result is returned either way. The block yields two result
 * lists, GBFS first, each in source order.
 */
package com.ixvolix.database.data

import com.ixvolix.commons.transport.ServiceDataType
import gbfs.entity.GbfsStaticSharedServiceEntity
import app.geopoint.GeoPointSharedServiceEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import api.result.Result2
import app.transport.model.OperatorModel

/**
 * Nothing is fetched when this is called; the work starts only when the returned lambda runs, and
 * its async children are tied to the caller's scope.
 */
internal fun LoadDataRepositoryImpl.updateSharedServicesDataResult(
    serviceSources: List<OperatorModel>
): suspend CoroutineScope.() -> List<List<Result2<*, *>>> =
    {
        val sharedServicesData = async {
            serviceSources
                .filter { it.dataType == ServiceDataType.Gbfs }
                .map { serviceSource ->
                    async {
                        // An error result skips the database write, so previously stored stations
                        // for this slug stay as they were.
                        val result = dataFetcher.getGbfsSharedServicesInformation(serviceSource.slug)
                        if (result is Result2.Ok) {
                            val data = result.value
                            // Without a slug in the response nothing is written, though the result
                            // is still returned.
                            data.slug?.let { slug ->
                                val staticBikesStations = data.data.stations.map {
                                    // The id joins station id and slug, so station "42" under slug
                                    // "bike" becomes "42_bike" and equal station ids from
                                    // different operators do not collide.
                                    GbfsStaticSharedServiceEntity(
                                        id = "${it.stationId}_$slug",
                                        serverId = it.stationId,
                                        address = it.name,
                                        latitude = it.latitude,
                                        longitude = it.longitude,
                                        slug = slug
                                    )
                                }
                                // The delete uses the source's slug, so an empty station list
                                // clears every stored row for that operator.
                                gbfsStaticSharedServiceDao.deleteAndInsertBySlug(
                                    ArrayList(staticBikesStations),
                                    serviceSource.slug
                                )
                            }
                        }
                        result
                    }
                }
                .awaitAll()
        }
        val geoPointsData = async {
            serviceSources
                .filter { it.dataType == ServiceDataType.GeoPoints }
                .map { serviceSource ->
                    async {
                        val result = dataFetcher.getGeoPointSharedServicesData(serviceSource)
                        if (result is Result2.Ok) {
                            val data = result.value
                            // The slug here is read per point, and points without one are dropped
                            // instead of failing the whole source.
                            val geoPointsData = data.mapNotNull { point ->
                                point.slug?.let { slug ->
                                    with(point) {
                                        GeoPointSharedServiceEntity(
                                            id = "${id}_$slug",
                                            serverId = id,
                                            name = name,
                                            description = description,
                                            capacity = capacity,
                                            type = type,
                                            latitude = coordinates.latitude,
                                            longitude = coordinates.longitude,
                                            slug = slug
                                        )
                                    }
                                }
                            }
                            // This runs even if every point was dropped, leaving no stored rows
                            // for this slug.
                            geoPointSharedServiceDao.deleteAndInsertBySlug(ArrayList(geoPointsData), serviceSource.slug)
                        }
                        result
                    }
                }
                .awaitAll()
        }
        awaitAll(
            sharedServicesData,
            geoPointsData
        )
    }
