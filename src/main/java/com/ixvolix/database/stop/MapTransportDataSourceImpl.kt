package com.ixvolix.database.stop

import bounds.DisplayableBounds
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.Slug
import com.ixvolix.transport.domain.models.Stop
import app.map.markers.TransportDataSource
import icons.toLineIcon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.lines.LineEntity
import app.lines.LineServiceDao
import app.transport.stops2.LocationComparator
import app.transport.stops2.StopEntity
import app.transport.stops2.StopRepository
import app.transport.stops2.StopsWithLines
import app.transit.StopDetailLineInfo

class MapTransportDataSourceImpl(
    private val stopsDao: StopRepository,
    private val lineServicesDao: LineServiceDao,
) : TransportDataSource {

    /**
     * Returns null when no stop with this id is loaded.
     */
    override suspend fun getStop(stopId: String): Stop? = stopsDao.loadStop(stopId)?.toStop()

    override fun getStopList(bounds: DisplayableBounds, slugs: List<Slug>?): Flow<List<Stop>> =
        if (slugs != null) {
            stopsDao.fetchNearbyStops(
                swLat = bounds.from.latitude,
                swLng = bounds.from.longitude,
                neLat = bounds.to.latitude,
                neLng = bounds.to.longitude,
                slugs = slugs
            )
        } else {
            stopsDao.fetchStopsInBounds(
                swLat = bounds.from.latitude,
                swLng = bounds.from.longitude,
                neLat = bounds.to.latitude,
                neLng = bounds.to.longitude,
            )
        }.map { list ->
            list.map { it.toStop() }
        }

    override suspend fun getStopsNearLocation(
        location: Location,
        bounds: DisplayableBounds,
        slugs: List<Slug>,
    ): Map<Stop, List<StopDetailLineInfo>> {
        // Caps the result at the 20 stops nearest to location inside bounds.
        return getStopsWithLimit(20, location, bounds, slugs)
    }

    private suspend fun getStopsWithLimit(
        limit: Int,
        location: Location,
        bounds: DisplayableBounds,
        slugs: List<Slug>,
    ): Map<Stop, List<StopDetailLineInfo>> {
        // bounds.from is passed as the south-west corner and bounds.to as the north-east corner.
        return stopsDao.findStopsWithin(
            swLat = bounds.from.latitude,
            swLng = bounds.from.longitude,
            neLat = bounds.to.latitude,
            neLng = bounds.to.longitude,
            slugs = slugs.map(Slug::value),
        ).toDomain(location = location, limit = limit)
    }

    private suspend fun List<StopsWithLines>.toDomain(
        location: Location,
        limit: Int,
    ): Map<Stop, List<StopDetailLineInfo>> {
        // Sorting by distance from location before take keeps the limit stops closest to it;
        // associate keeps that order, so the map iterates nearest first.
        val mappedOutput = sortedWith(LocationComparator(location))
            .take(limit)
            .associate { stopWithLines ->
                val stop = stopWithLines.stop.toStop()
                val lines = stopWithLines.stop.toStopDetailLineInfo(stopWithLines.lines)
                stop to lines
            }
        return mappedOutput
    }

    private suspend fun StopEntity.toStopDetailLineInfo(lines: List<LineEntity>): List<StopDetailLineInfo> {
        // Output follows the order of lines, and within a line distinctBy keeps the first service
        // the DAO returns for each headsign.
        return lines.flatMap { line ->
            // one query per line; only services passing through this stop, one per headsign
            lineServicesDao.getServicesByLineId(line.lineId)
                .asSequence()
                .filter { it.stopIds.contains(stopId) }
                .distinctBy { it.tripHeadsign }
                .map { service ->
                    StopDetailLineInfo(
                        lineSlug = line.slug,
                        isFavoriteLine = false,
                        lineId = line.lineId,
                        lineName = line.name,
                        serverLineId = line.serverLineId,
                        lineIcon = line.toLineIcon(),
                        shortName = line.shortName,
                        trafficStatus = line.transportType,
                        lineColor = line.lineColor,
                        lineTextColor = line.lineTextColor,
                        direction = service.tripHeadsign,
                    )
                }
        }
    }

    /**
     * isFavorite is always false here; no favourite state is read from the entity.
     */
    private fun StopEntity.toStop(): Stop =
        Stop(
            stopId = stopId,
            serverId = serverId,
            latitude = latitude,
            longitude = longitude,
            slug = Slug(slug),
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
