/*
 * Reads shared-service rows from four DAOs as flows and turns them into Station models or
 * SharedServiceLocation map markers. Three private helpers (static, dynamic, geo point) each
 * choose between a plain bounds query and a slug-filtered one, and the public methods build on
 * them. The public methods use combine, which emits only after every source flow has emitted once,
 * then again whenever any source changes. getSharedServicesInRegion merges three entity kinds into
 * one untyped list, and sharedServicesCombiner maps that list to markers. The companion extensions
 * convert entities to Station models for both the list and the single-item queries.
 */
package com.ixvolix.database.sharedservices

import com.ixvolix.commons.location.Location
import app.location.SharedServiceLocation
import app.map.markers.SharedServicesQueryParams
import app.ui.common.toDisplayableBounds
import com.ixvolix.commons.sharedservices.AreaType
import com.ixvolix.commons.sharedservices.SharedServiceLocationType
import com.ixvolix.database.gbfsdynamicsharedservice.GbfsDynamicSharedServiceDao
import com.ixvolix.database.gbfsdynamicstaticsharedservice.GbfsDynamicStaticSharedServiceDao
import com.ixvolix.database.gbfsstaticsharedservice.GbfsStaticSharedServiceDao
import com.ixvolix.database.geopointsharedservice.GeoPointSharedServiceDao
import com.ixvolix.transport.around.domain.models.NumberDisplayed
import bounds.DisplayableBounds
import datasources.SharedServicesDataSource
import gbfs.dynamic.GbfsDynamicSharedServiceEntity
import gbfs.entity.GbfsStaticSharedServiceEntity
import app.caldevo.GbfsDynamicStaticSharedServiceEntity
import app.geopoint.GeoPointSharedServiceEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import app.transport.slugs.TransportSlugUtils.biciboxSlugs
import app.transport.slugs.TransportSlugUtils.bikeSharingSlugs
import app.transport.slugs.TransportSlugUtils.toSlugNames
import app.transport.slugs.TransportSlugUtils.splitSlugAndId
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.transport.Slug
import app.stations.model.RemainingRange
import app.stations.model.Station

class SharedServicesDataSourceImpl(
    gbfsStaticSharedServiceDao: GbfsStaticSharedServiceDao,
    gbfsDynamicStaticSharedServiceDao: GbfsDynamicStaticSharedServiceDao,
    gbfsDynamicSharedServiceDao: GbfsDynamicSharedServiceDao,
    geoPointSharedServiceDao: GeoPointSharedServiceDao,
) : SharedServicesDataSource {
    /**
     * The constructor parameters are kept under shorter names, and none is ever reassigned.
     */
    private val staticDao = gbfsStaticSharedServiceDao
    private val dynamicStaticDao = gbfsDynamicStaticSharedServiceDao
    private val dynamicDao = gbfsDynamicSharedServiceDao
    private val geoPointDao = geoPointSharedServiceDao

    /**
     * Each stored slug once; a new list is emitted on every table change.
     */
    override fun getAllStaticDynamicSlugs(): Flow<List<String>> =
        staticDao.observeAll()

    /**
     * Both queries get the same toSlugNames() list so that their rows share slugs. Each station
     * takes the status stored under its id; a station with no status still appears, with null
     * counts.
     */
    override fun getAllStaticDynamicServicesBySlugs(slugs: List<Slug>, displayableCoordinates: DisplayableBounds, currentLocation: Location): Flow<List<Station.DynamicStatic>> =
        combine(
            getStaticServicesFlow(displayableCoordinates, slugs.toSlugNames()),
            dynamicStaticDao.observeByIds(ArrayList(slugs.toSlugNames())),
        ) { staticStations, dynamicStaticStations ->
            staticStations.map { staticStation ->
                staticStation.toGbfsStaticDynamicModel(
                    status = dynamicStaticStations.firstOrNull { it.id == staticStation.id },
                )
            }
        }

    /**
     * Returns raw entities rather than Station models, typed only as Any, so callers must
     * type-check each item as sharedServicesCombiner does. includedSlugs is non-null here, so
     * every helper takes its slug-filtered query. No status rows are read, so static stations
     * carry no counts.
     */
    override fun getSharedServicesInRegion(
        boundingBox: DisplayableBounds,
        includedSlugs: List<String>,
        excludedSlugs: ArrayList<String>,
    ): Flow<List<Any>> {
        return combine(
            getStaticServicesFlow(boundingBox, includedSlugs),
            getDynamicServicesFlow(boundingBox, includedSlugs),
            getGeoPointsFlow(boundingBox, includedSlugs),
        ) { staticStations: List<GbfsStaticSharedServiceEntity>, dynamicStations: List<GbfsDynamicSharedServiceEntity>, geoPoints: List<GeoPointSharedServiceEntity> ->
            buildList {
                // Exclusion happens in memory after the query, so excluded rows are still loaded.
                // Items are added static first, then dynamic, then geo points. For example,
                // included ["a","b"] with excluded ["b"] keeps only rows whose slug is "a".
                addAll(staticStations.filter { it.slug !in excludedSlugs })
                addAll(dynamicStations.filter { it.slug !in excludedSlugs })
                addAll(geoPoints.filter { it.slug !in excludedSlugs })
            }
        }
    }

    /**
     * Slugs are not de-duplicated, so a slug appears once per stored geo point. mapLatest drops an
     * unfinished mapping when a newer list arrives.
     */
    override fun getAllGeoPointsSlugs(): Flow<List<String>> =
        geoPointDao.observeAll()
            .mapLatest { geoPoints -> geoPoints.map { it.slug } }

    /**
     * The same argument is passed to observeBySlug on all four DAOs. The result is a
     * Station.DynamicStatic, a Station.Dynamic, a Station.GeoPoint or null.
     */
    override fun getSharedServiceById(sharedServiceId: String): Flow<Any?> =
        combine(
            staticDao.observeBySlug(sharedServiceId),
            dynamicStaticDao.observeBySlug(sharedServiceId),
            dynamicDao.observeBySlug(sharedServiceId),
            geoPointDao.observeBySlug(sharedServiceId),
        ) { gbfsStaticSharedService: GbfsStaticSharedServiceEntity?, gbfsStaticDynamicSharedService: GbfsDynamicStaticSharedServiceEntity?, gbfsDynamicSharedService: GbfsDynamicSharedServiceEntity?, geoPointSharedService: GeoPointSharedServiceEntity? ->
            when {
                // A static match wins even when other kinds also match, and it takes the status
                // row found for the same value, which may be null. A status row with no static row
                // is never returned on its own.
                gbfsStaticSharedService != null -> gbfsStaticSharedService.toGbfsStaticDynamicModel(status = gbfsStaticDynamicSharedService)
                // Used only when there is no static match. A geo point is used only when neither
                // static nor dynamic matched, and if it is also absent the emission is null.
                gbfsDynamicSharedService != null -> gbfsDynamicSharedService.toGbfsDynamicModel()
                else -> geoPointSharedService?.toGeoPointModel()
            }
        }

    /**
     * Unlike getAllDynamicServicesBySlugs, this returns the entities unconverted, because the
     * mapLatest step passes each list through unchanged.
     */
    override fun getAllGeoPointsBySlugs(
        displayableCoordinates: DisplayableBounds,
        slugs: List<Slug>,
    ): Flow<List<GeoPointSharedServiceEntity>> =
        getGeoPointsFlow(displayableCoordinates, slugs.toSlugNames())
            .mapLatest { geoPoints -> geoPoints }

    /**
     * Emits whatever string list the DAO's observeAll produces, once per table change.
     */
    override fun getAllDynamicSlugs(): Flow<List<String>> =
        dynamicDao.observeAll()

    /**
     * The slugs are reduced to names with toSlugNames, so the filtered query is always used, and
     * each row becomes a Station.Dynamic.
     */
    override fun getAllDynamicServicesBySlugs(
        displayableCoordinates: DisplayableBounds,
        slugs: List<Slug>,
    ): Flow<List<Station.Dynamic>> =
        getDynamicServicesFlow(displayableCoordinates, slugs.toSlugNames())
            .mapLatest { services -> services.map { it.toGbfsDynamicModel() } }

    // A null slug list queries every service inside the bounds.
    private fun getDynamicServicesFlow(
        boundingBox: DisplayableBounds,
        includedSlugs: List<String>?,
    ): Flow<List<GbfsDynamicSharedServiceEntity>> = when {
        // The bound arguments go south-west (minimum) latitude, longitude, then north-east
        // (maximum) latitude, longitude, the order the DAO binds them. An empty list is not null,
        // so it still takes the slug-filtered query.
        includedSlugs == null -> dynamicDao.observeNearby(
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
        )

        else -> dynamicDao.observeInBounds(
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
            includedSlugs,
        )
    }

    /**
     * Chooses its query the same way as getDynamicServicesFlow. A null list reads every geo point
     * in the bounds, while an empty list takes the filtered query.
     */
    private fun getGeoPointsFlow(
        boundingBox: DisplayableBounds,
        includedSlugs: List<String>?,
    ): Flow<List<GeoPointSharedServiceEntity>> = when {
        includedSlugs == null -> geoPointDao.observeNearby(
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
        )

        else -> geoPointDao.observeInBounds(
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
            includedSlugs,
        )
    }

    /**
     * Chooses its query the same way as the other two helpers, with the same south-west then
     * north-east argument order.
     */
    private fun getStaticServicesFlow(
        boundingBox: DisplayableBounds,
        includedSlugs: List<String>?,
    ): Flow<List<GbfsStaticSharedServiceEntity>> = when {
        includedSlugs == null -> staticDao.observeNearby(
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
        )

        else -> staticDao.observeInBounds(
            boundingBox.southWest.latitude,
            boundingBox.southWest.longitude,
            boundingBox.northEast.latitude,
            boundingBox.northEast.longitude,
            includedSlugs,
        )
    }

    /**
     * Extension functions kept on the companion so they can be imported without an instance of
     * this class.
     */
    companion object {
        /** A geo point as the detail sheet and the around list read it; a taxi rank's number, when its name starts with one, is its code. */
        fun GeoPointSharedServiceEntity.toGeoPointModel() = splitSlugAndId(this, slug).let { (code, name) ->
            Station.GeoPoint(SharedServiceId(id), SharedServiceId(serverId), description, latitude, longitude, slug, capacity = capacity, name = name, code = code)
        }

        /**
         * Both description and name come from the entity's name field.
         */
        fun GbfsDynamicSharedServiceEntity.toGbfsDynamicModel() =
            Station.Dynamic(
                id = SharedServiceId(id),
                serverId = SharedServiceId(serverId),
                description = name,
                latitude = latitude,
                longitude = longitude,
                slug = slug,
                name = name,
                power = when {
                    // Battery is checked first, so an entity with battery 40 and range 12000
                    // becomes Battery(40). Range is used only when battery is null, and Unknown
                    // only when both are null.
                    battery != null -> RemainingRange.Battery(remainingPower = battery)
                    currentRangeMeters != null -> RemainingRange.Distance(remainingDistanceInMetres = currentRangeMeters)
                    else -> RemainingRange.Unknown
                },
            )

        /**
         * A null status leaves bikesAvailable and docksAvailable null, while the station itself
         * still maps.
         */
        fun GbfsStaticSharedServiceEntity.toGbfsStaticDynamicModel(
            status: GbfsDynamicStaticSharedServiceEntity?,
        ) =
            Station.DynamicStatic(
                id = SharedServiceId(id),
                serverId = SharedServiceId(serverId),
                description = address,
                latitude = latitude,
                longitude = longitude,
                slug = slug,
                bikesAvailable = status?.bikesAvailable,
                docksAvailable = status?.docksAvailable,
                numberDisplayed = when {
                    // A slug found in both lists shows bikes, because this branch is checked
                    // first. A slug in neither list shows no number.
                    slug in bikeSharingSlugs -> NumberDisplayed.BikesAvailable
                    slug in biciboxSlugs -> NumberDisplayed.DocksAvailable
                    else -> NumberDisplayed.None
                },
            )
    }

    /**
     * The visible region is widened with padding 0.5 before querying, so markers just outside the
     * screen also load. Nothing is excluded here.
     */
    override fun sharedServicesCombiner(
        params: SharedServicesQueryParams,
        carpoolSlugs: List<Slug>,
        carSlugs: List<Slug>,
    ): Flow<List<SharedServiceLocation>> {
        // These are the raw slug strings of the carpool and car slugs combined. A service whose
        // slug is among them gets AreaType.Zbe in toLocation.
        val zbeSlugs = (carpoolSlugs + carSlugs).map { it.value }
        // With no slugs selected (the favourites filter) no shared service is queried.
        return getSharedServicesInRegion(
            boundingBox = params.visibleRegion.toDisplayableBounds(padding = 0.5),
            includedSlugs = params.selectedSlugs.orEmpty(),
            excludedSlugs = ArrayList(),
        ).mapLatest { services ->
            services.mapNotNull { service ->
                when (service) {
                    is GbfsStaticSharedServiceEntity -> service.toLocation(service.id, service.latitude, service.longitude, SharedServiceLocationType.DynamicStatic, zbeSlugs)
                    is GbfsDynamicSharedServiceEntity -> service.toLocation(service.id, service.latitude, service.longitude, SharedServiceLocationType.Dynamic, zbeSlugs)
                    is GeoPointSharedServiceEntity -> service.toLocation(service.id, service.latitude, service.longitude, SharedServiceLocationType.GeoPoint, zbeSlugs)
                    else -> null
                }
            }
        }
    }

    /**
     * The receiver must be one of the three entity types. Any other type fails the cast in the
     * else branch, and sharedServicesCombiner only passes those three. The id and coordinates are
     * passed in separately from the receiver.
     */
    private fun Any.toLocation(
        id: String,
        latitude: Double,
        longitude: Double,
        type: SharedServiceLocationType,
        zbeSlugs: List<String>,
    ): SharedServiceLocation {
        // The slug is read through a type check because the receiver is typed Any.
        val slug = when (this) {
            is GbfsStaticSharedServiceEntity -> slug
            is GbfsDynamicSharedServiceEntity -> slug
            else -> (this as GeoPointSharedServiceEntity).slug
        }
        // For example, with carSlugs [Slug("x")] an entity whose slug is "x" gets AreaType.Zbe,
        // and every other entity gets AreaType.None.
        return SharedServiceLocation(
            id = SharedServiceId(id),
            latitude = latitude,
            longitude = longitude,
            slug = Slug(slug),
            type = type,
            areaType = if (slug in zbeSlugs) AreaType.Zbe else AreaType.None,
        )
    }
}
