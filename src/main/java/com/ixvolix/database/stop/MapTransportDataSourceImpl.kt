/*
 * Serves transit stops to a map layer by turning stored stop rows into domain Stop objects. Bounds
 * queries come in two forms: a live Flow for the visible map that re-maps every list it emits, and
 * one-shot suspend lookups that read the current rows once, sort them by distance and cap the
 * count. Every bounds query branches on the slug list: a non-null list picks the slug-filtered
 * query, and null picks the unfiltered one. A helper also builds per-line, per-headsign entries
 * for a stop by querying the services of each line. The class holds no state beyond its two
 * injected data sources.
 */
package com.ixvolix.database.stop

import bounds.DisplayableBounds
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.Slug
import com.ixvolix.transport.domain.models.Stop
import app.map.markers.TransportDataSource
import com.ixvolix.commons.utils.ColorWrapper
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.transport.utils.distanceToLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.lines.LineEntity
import app.lines.LineServiceDao
import app.transport.stops2.StopEntity
import app.transport.stops2.StopRepository
import app.transit.StopDetailLineInfo

class MapTransportDataSourceImpl(
    private val stopsDao: StopRepository,
    private val lineServicesDao: LineServiceDao,
) : TransportDataSource {

    /**
     * Throws when no stop with this id is loaded.
     */
    override suspend fun getStop(id: String): Stop =
        checkNotNull(stopsDao.loadStop(id)) { "No stop with id $id" }.toStop()

    /**
     * Each list the query emits is mapped to Stop objects, so subscribers see updates as the
     * stored rows change. An empty but non-null slug list still takes the filtered branch, not the
     * unfiltered one.
     */
    override fun getStopList(bounds: DisplayableBounds, selectedSlugs: List<String>?): Flow<List<Stop>> =
        if (selectedSlugs != null) {
            stopsDao.fetchNearbyStops(
                maxLat = bounds.northEast.latitude,
                maxLon = bounds.northEast.longitude,
                minLat = bounds.southWest.latitude,
                minLon = bounds.southWest.longitude,
                slugs = selectedSlugs
            )
        } else {
            stopsDao.fetchStopsInBounds(
                maxLat = bounds.northEast.latitude,
                maxLon = bounds.northEast.longitude,
                minLat = bounds.southWest.latitude,
                minLon = bounds.southWest.longitude,
            )
        }.map { list ->
            list.map { it.toStop() }
        }

    override suspend fun getStopsNearLocation(
        location: Location,
        bounds: DisplayableBounds,
        selectedSlugs: List<String>?,
    ): List<Stop> {
        // Caps the result at the 20 stops nearest to location inside bounds. Null slugs (the
        // favourites filter) mean no service filter.
        return getStopsWithLimit(20, location, bounds, selectedSlugs)
    }

    /**
     * The unfiltered branch takes only the first emission of the stop flow, giving a snapshot
     * rather than live updates. first() suspends until that value arrives and throws
     * NoSuchElementException if the flow completes without emitting.
     */
    private suspend fun getStopsWithLimit(
        limit: Int,
        location: Location,
        bounds: DisplayableBounds,
        slugs: List<String>?,
    ): List<Stop> {
        // bounds.southWest gives the minimum corner and bounds.northEast the maximum corner.
        val stops = if (slugs != null) stopsDao.findStopsWithin(
            maxLat = bounds.northEast.latitude,
            maxLon = bounds.northEast.longitude,
            minLat = bounds.southWest.latitude,
            minLon = bounds.southWest.longitude,
            slugs = slugs,
        ) else stopsDao.fetchStopsInBounds(
            maxLat = bounds.northEast.latitude,
            maxLon = bounds.northEast.longitude,
            minLat = bounds.southWest.latitude,
            minLon = bounds.southWest.longitude,
        ).first()
        return stops.toDomain(location = location, limit = limit)
    }

    /**
     * For example, with 25 stops in bounds and limit 20, the 5 farthest are dropped. With 3 stops,
     * all 3 come back sorted. An empty list gives an empty result.
     */
    private fun List<StopEntity>.toDomain(
        location: Location,
        limit: Int,
    ): List<Stop> {
        // Sorting by distance from location before take keeps the limit stops closest to it,
        // nearest first.
        val mappedOutput = map { it.toStop() }
            .sortedBy { stop -> stop.distanceToLocation(location) }
            .take(limit)
        return mappedOutput
    }

    /**
     * Entries are ordered by line, then by service order within each line. For example, if one
     * line has services through this stop with headsigns A, A and B, and another line has none,
     * the result holds 2 entries. distinctBy keeps the first service for each headsign.
     */
    private suspend fun StopEntity.toStopDetailLineInfo(lines: List<LineEntity>): List<StopDetailLineInfo> {
        return lines.flatMap { line ->
            // one query per line; only services passing through this stop, one per headsign
            lineServicesDao.getServicesByLineId(line.lineId)
                .asSequence()
                .filter { it.stopIds.contains(stopId) }
                .distinctBy { it.tripHeadsign }
                .map { service ->
                    StopDetailLineInfo(
                        slug = line.slug,
                        hasAlerts = false,
                        id = line.lineId,
                        name = line.name,
                        serverId = line.serverLineId,
                        icon = LineIcon.Compound(
                            textColor = ColorWrapper.Color(line.lineTextColor),
                            text = line.shortName,
                            routeColor = ColorWrapper.Color(line.lineColor),
                            shape = line.iconShape,
                        ),
                        shortName = line.shortName,
                        transportLineType = line.transportType,
                        lineColor = line.lineColor,
                        lineTextColor = line.lineTextColor,
                        tripHeadsign = service.tripHeadsign,
                    )
                }
        }
    }

    /**
     * Every field is copied straight from the row except isFavorite, which is always set to false
     * here.
     */
    private fun StopEntity.toStop(): Stop =
        Stop(
            stopId = stopId,
            serverId = serverId,
            latitude = latitude,
            longitude = longitude,
            slug = slug,
            name = name,
            code = code,
            transportStopType = transportStopType,
            connections = connections,
            wheelAdapted = wheelAdapted,
            stopType = stopType,
            hasRealtime = hasRealtime,
            accesses = accesses,
            lineSchedules = lineSchedules,
            isFavorite = false,
            isLabelable = isLabelable,
        )
}
