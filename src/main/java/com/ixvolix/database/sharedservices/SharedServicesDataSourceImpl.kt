package com.ixvolix.database.sharedservices

import com.ixvolix.commons.location.Location
import com.ixvolix.database.gbfsdynamicsharedservice.GbfsDynamicSharedServiceDao
import com.ixvolix.database.gbfsdynamicstaticsharedservice.GbfsDynamicStaticSharedServiceDao
import com.ixvolix.database.gbfsstaticsharedservice.GbfsStaticSharedServiceDao
import com.ixvolix.database.geopointsharedservice.GeoPointSharedServiceDao
import com.ixvolix.transport.around.domain.models.NumberDisplayed
import bounds.DisplayableBounds
import datasources.SharedServicesDataSource
import gbfs.dynamic.GbfsDynamicSharedServiceEntity
import gbfs.entity.GbfsStaticSharedServiceEntity
import app.caldevo.GbfsStationStatus
import app.geopoint.GeoPointSharedServiceEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import slugs.biciboxSlugs
import slugs.bikeSharingSlugs
import slugs.toSlugNames
import app.stations.model.RemainingRange
import app.stations.model.Station

class SharedServicesDataSourceImpl(
    private val staticDao: GbfsStaticSharedServiceDao,
    private val dynamicStaticDao: GbfsDynamicStaticSharedServiceDao,
    private val dynamicDao: GbfsDynamicSharedServiceDao,
    private val geoPointDao: GeoPointSharedServiceDao,
) : SharedServicesDataSource {

    /**
     * One slug per stored row, with no de-duplication; a new list is emitted on every table
     * change.
     */
    override fun getAllStaticDynamicSlugs(): Flow<List<String>> =
        staticDao.observeAll()
            .mapLatest { services -> services.map { it.slug } }

    /**
     * Both queries get the same toSlugNames() list so that their rows share slugs. Each station
     * takes the first status with its slug; a station with no status still appears, with null
     * counts.
     */
    override fun getAllStaticDynamicServicesBySlugs(slugs: List<String>, displayableCoordinates: DisplayableBounds, currentLocation: Location): Flow<List<Station.StaticStation>> =
        combine(
            getStaticServicesFlow(displayableCoordinates, slugs.toSlugNames()),
            dynamicStaticDao.observeByIds(slugs.toSlugNames()),
        ) { staticStations, dynamicStaticStations ->
            staticStations.map { staticStation ->
                staticStation.toGbfsStaticDynamicModel(
                    status = dynamicStaticStations.firstOrNull { it.slug == staticStation.slug },
                )
            }
        }

    override fun getSharedServicesInRegion(
        boundingBox: DisplayableBounds,
        includedSlugs: List<String>,
        excludedSlugs: ArrayList<String>,
    ): Flow<List<Any>> {
        // combine emits nothing until all three queries have emitted once, then re-emits whenever
        // any of them changes. Excluded slugs are removed in memory after the queries run, and
        // results keep the order static, dynamic, geo points. includedSlugs is passed as given,
        // without toSlugNames.
        return combine(
            getStaticServicesFlow(boundingBox, includedSlugs),
            getDynamicServicesFlow(boundingBox, includedSlugs),
            getGeoPointsFlow(boundingBox, includedSlugs),
        ) { staticStations: List<GbfsStaticSharedServiceEntity>, dynamicStations: List<GbfsDynamicSharedServiceEntity>, geoPoints: List<GeoPointSharedServiceEntity> ->
            buildList {
                addAll(staticStations.filter { it.slug !in excludedSlugs })
                addAll(dynamicStations.filter { it.slug !in excludedSlugs })
                addAll(geoPoints.filter { it.slug !in excludedSlugs })
            }
        }
    }

    override fun getAllGeoPointsSlugs(): Flow<List<String>> =
        geoPointDao.observeAll()
            .mapLatest { geoPoints -> geoPoints.map { it.slug } }

    override fun getSharedServiceById(sharedServiceId: String): Flow<Any?> =
        combine(
            staticDao.observeBySlug(sharedServiceId),
            dynamicStaticDao.observeBySlug(sharedServiceId),
            dynamicDao.observeBySlug(sharedServiceId),
            geoPointDao.observeBySlug(sharedServiceId),
        ) { gbfsStaticSharedService: GbfsStaticSharedServiceEntity?, gbfsStaticDynamicSharedService: GbfsStationStatus?, gbfsDynamicSharedService: GbfsDynamicSharedServiceEntity?, geoPointSharedService: GeoPointSharedServiceEntity? ->
            when {
                // Precedence is static, then dynamic, then geo point. A static row is paired with
                // the status stored under the same slug; that status may be null, which leaves the
                // bike and dock counts null. When no table has the slug, null is emitted.
                gbfsStaticSharedService != null -> gbfsStaticSharedService.toGbfsStaticDynamicModel(status = gbfsStaticDynamicSharedService)
                gbfsDynamicSharedService != null -> gbfsDynamicSharedService.toGbfsDynamicModel()
                else -> geoPointSharedService
            }
        }

    override fun getAllGeoPointsBySlugs(
        displayableCoordinates: DisplayableBounds,
        slugs: List<String>,
    ): Flow<List<GeoPointSharedServiceEntity>> =
        getGeoPointsFlow(displayableCoordinates, slugs.toSlugNames())
            .mapLatest { geoPoints -> geoPoints }

    override fun getAllDynamicSlugs(): Flow<List<String>> =
        dynamicDao.observeAll()
            .mapLatest { services -> services.map { it.slug } }

    override fun getAllDynamicServicesBySlugs(
        displayableCoordinates: DisplayableBounds,
        slugs: List<String>,
    ): Flow<List<Station.DynamicStation>> =
        getDynamicServicesFlow(displayableCoordinates, slugs.toSlugNames())
            .mapLatest { services -> services.map { it.toGbfsDynamicModel() } }

    // A null slug list queries every service inside the bounds.
    private fun getDynamicServicesFlow(
        boundingBox: DisplayableBounds,
        includedSlugs: List<String>?,
    ): Flow<List<GbfsDynamicSharedServiceEntity>> = when {
        // The bound arguments go north-east latitude, longitude, then south-west latitude,
        // longitude, and must stay in the order the DAO expects. An empty list is not null, so it
        // still takes the slug-filtered query.
        includedSlugs == null -> dynamicDao.observeNearby(
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
        )

        else -> dynamicDao.observeInBounds(
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
            includedSlugs,
        )
    }

    /**
     * A null slug list queries every geo point inside the bounds; an empty list takes the filtered
     * query.
     */
    private fun getGeoPointsFlow(
        boundingBox: DisplayableBounds,
        includedSlugs: List<String>?,
    ): Flow<List<GeoPointSharedServiceEntity>> = when {
        includedSlugs == null -> geoPointDao.observeNearby(
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
        )

        else -> geoPointDao.observeInBounds(
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
            includedSlugs,
        )
    }

    /**
     * A null slug list queries every static service inside the bounds; an empty list takes the
     * filtered query.
     */
    private fun getStaticServicesFlow(
        boundingBox: DisplayableBounds,
        includedSlugs: List<String>?,
    ): Flow<List<GbfsStaticSharedServiceEntity>> = when {
        includedSlugs == null -> staticDao.observeNearby(
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
        )

        else -> staticDao.observeInBounds(
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
            includedSlugs,
        )
    }

    companion object {
        fun GbfsDynamicSharedServiceEntity.toGbfsDynamicModel() =
            Station.DynamicStation(
                id = id,
                serverId = serverId,
                stationId = id,
                lat = latitude,
                lng = longitude,
                slug = slug,
                name = name,
                remainingRange = when {
                    // Battery wins when a row has both a battery level and a range; Unknown only
                    // when both are null.
                    battery != null -> RemainingRange.Battery(percentage = battery)
                    currentRangeMeters != null -> RemainingRange.Distance(kilometers = currentRangeMeters)
                    else -> RemainingRange.Unknown
                },
            )

        fun GbfsStaticSharedServiceEntity.toGbfsStaticDynamicModel(
            status: GbfsStationStatus?,
        ) =
            Station.StaticStation(
                id = id,
                serverId = serverId,
                address = address,
                lat = latitude,
                lng = longitude,
                slug = slug,
                bikesAvailable = status?.bikesAvailable,
                docksAvailable = status?.docksAvailable,
                numberDisplayed = when {
                    // A slug listed in both sets shows bikes available, because this branch is
                    // checked first.
                    slug in bikeSharingSlugs -> NumberDisplayed.BikesAvailable
                    slug in biciboxSlugs -> NumberDisplayed.DocksAvailable
                    else -> NumberDisplayed.None
                },
            )
    }
}
