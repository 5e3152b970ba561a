/*
 * Builds the detail of one line as a flow that can emit again, finding the line by passing the
 * LineId's value as its name. For each line emission, invoke loads the stops of all the line's
 * services once, adjusts their codes and then maps the line's favourite flow to a finished detail.
 * toDetail assembles the icon, trips, service descriptions and stop map from the line and those
 * stops. Every lookup goes through the id map, so trips only list stops that the stop source
 * actually returned.
 */
package com.ixvolix.transport.line.domain

import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.user.favorites.FavoriteType
import app.favorites3.FavoriteQueryParams
import app.transport.lines.ShapeId
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.utils.ColorWrapper
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.transport.domain.models.Stop
import app.transport2.LinesDataSource
import app.transport2.StopsDataSource
import app.dispatchers.BackgroundDispatchers
import app.favorites.FavoriteStore
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flowOn
import app.transport.lines.LineDetail
import app.transport.lines.LineDetailService
import app.transport.lines.LineDetailTrip
import transport.model.LineWithServices
import usecase.UseCase

internal class GetLineDetailUseCase(
    backgroundDispatchers: BackgroundDispatchers,
    linesDataSource: LinesDataSource,
    stopsDataSource: StopsDataSource,
    favoriteStore: FavoriteStore,
) : UseCase<LineId, Flow<LineDetail?>> {
    private val dispatcher: BackgroundDispatchers = backgroundDispatchers
    private val linesDataSource: LinesDataSource = linesDataSource
    private val stopsDataSource = stopsDataSource
    private val favoriteRepository: FavoriteStore = favoriteStore

    @OptIn(ExperimentalCoroutinesApi::class)
    override operator fun invoke(params: LineId): Flow<LineDetail?> {
        // Each emission re-reads the line's stops and rebuilds the detail, and flatMapLatest cancels a
        // build still running when a newer emission arrives. Any upstream failure, including the
        // stop read, ends the flow with one null instead of an exception. Everything above flowOn
        // runs on the io dispatcher.
        return linesDataSource.getLinesByName(
            name = params.value,
        ).flatMapLatest {
            val line = it as LineWithServices
            // Stop ids from all services are merged and deduplicated before the single read, so
            // services [a, b] and [b, c] ask for [a, b, c].
            val stopIds = line.services.flatMap { service -> service.stopIds }.distinct().map(::StopId)
            // first() takes only the current stop list, so later changes in the stop source show
            // up only when the line emits again. The unchecked cast assumes the source emits Stop
            // objects.
            @Suppress("UNCHECKED_CAST")
            val stops = (stopsDataSource.getStops(stopIds).first() as List<Stop>).map { stop ->
                Stop(
                    stopId = stop.stopId,
                    serverId = stop.serverId,
                    latitude = stop.latitude,
                    longitude = stop.longitude,
                    slug = stop.slug,
                    name = stop.name,
                    // Bus stops keep their own code, other stops show their server id
                    code = if (line.line.transportType == TransportLineType.Bus) stop.code else stop.serverId,
                    transportStopType = stop.transportStopType,
                    connections = stop.connections,
                    wheelAdapted = stop.wheelAdapted,
                    stopType = stop.stopType,
                    hasRealtime = stop.hasRealtime,
                    accesses = stop.accesses,
                    lineSchedules = stop.lineSchedules,
                    isFavorite = stop.isFavorite,
                    isLabelable = stop.isLabelable
                )
            }
            // The detail follows the line's favourite: saving or removing it emits the detail again.
            favoriteRepository.getFavorite(FavoriteQueryParams(line.line.lineId, FavoriteType.Line))
                .map<Any?, LineDetail?> { saved -> line.toDetail(stops).copy(isFavorite = saved != null) }
        }.catch {
            emit(null)
        }.flowOn(
            context = dispatcher.io,
        )
    }

    private suspend fun LineWithServices.toDetail(
        stops: List<Stop>,
    ): LineDetail {
        // Maps each StopId to its stop and is used by every lookup below. If two stops share an
        // id, associateBy keeps the last one.
        val stopsById = stops.associateBy {
            StopId(it.stopId)
        }

        // The icon text is the short name, coloured with the line's text and route colours.
        val uiLine = LineIcon.Compound(
            textColor = ColorWrapper.Color(
                value = line.lineTextColor,
            ),
            text = line.shortName,
            routeColor = ColorWrapper.Color(
                value = line.lineColor,
            ),
            shape = line.iconShape,
        )
        // Each distinct headsign gives one trip, and the first service with that headsign wins.
        // Services A and B with the same headsign plus C with another give trips from A and C
        // only, and B's shape and stop order are dropped.
        val trips = services
            .distinctBy {
                it.tripHeadsign
            }
            .map { trip ->
                LineDetailTrip(
                    tripHeadsign = trip.tripHeadsign,
                    shapeId = ShapeId(trip.shapeId),
                    stops = trip.stopIds
                        .mapNotNull {
                            // Ids with no fetched stop are skipped, so a trip's stops can be
                            // shorter than its id list while keeping its order.
                            stopsById[StopId(it)]
                        },
                    defaultRouteMapPoints = trip.stopIds
                        .mapNotNull {
                            // The points follow the same ids and skip the same missing stops, so
                            // they line up one to one with the trip's stops.
                            stopsById[StopId(it)]?.let {
                                MapLatLng(
                                    latitude = it.latitude,
                                    longitude = it.longitude,
                                )
                            }
                        },
                )
            }

        // Service infos from every service are flattened and deduplicated by serviceId, keeping
        // the first description for each id.
        val serviceInfos = services
            .flatMap {
                it.serviceInfo
            }
            .distinctBy {
                it.serviceId
            }
            .map {
                LineDetailService(
                    description = it.description,
                    timetableDescription = it.timetableDescription,
                )
            }

        // Reads the favourite once here, unlike invoke, which keeps following it.
        val favorite = favoriteRepository.getFavorite(
            FavoriteQueryParams(line.lineId, FavoriteType.Line),
        ).first() != null

        // allStops holds every fetched stop, including stops reached only by services dropped in
        // the headsign step.
        return LineDetail(
            lineId = LineId(line.lineId),
            name = line.name,
            shortName = line.shortName,
            slug = Slug(line.slug),
            transportType = line.transportType,
            lineColor = line.lineColor,
            lineTextColor = line.lineTextColor,
            allStops = stopsById,
            moreDataUrl = line.moreDataUrl,
            icon = uiLine,
            trips = trips,
            services = serviceInfos,
            isFavorite = favorite,
        )
    }
}
