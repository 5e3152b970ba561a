package com.ixvolix.transport.line.domain

import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.StopId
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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import app.transport.lines.LineDetail
import app.transport.lines.LineDetailService
import app.transport.lines.LineDetailTrip
import transport.model.LineWithServices
import usecase.UseCase

internal class GetLineDetailUseCase(
    dispatcher: BackgroundDispatchers,
    linesDataSource: LinesDataSource,
    stopsDataSource: StopsDataSource,
    favoriteRepository: FavoriteStore,
) : UseCase<LineId, LineDetail?> {
    private val dispatcher: BackgroundDispatchers = dispatcher
    private val linesDataSource: LinesDataSource = linesDataSource
    private val stopsDataSource = stopsDataSource
    private val favoriteRepository: FavoriteStore = favoriteRepository

    @OptIn(ExperimentalCoroutinesApi::class)
    override operator fun invoke(params: LineId): Flow<LineDetail?> {
        // Each emission re-reads all stops and rebuilds the detail, and flatMapLatest cancels a
        // build still running when a newer emission arrives. Any upstream failure, including the
        // stop read, ends the flow with one null instead of an exception. Everything above flowOn
        // runs on the io dispatcher.
        return linesDataSource.getLinesByName(
            lineId = params,
        ).flatMapLatest {
            flowOf<LineDetail?>(it.toDetail(stopsDataSource.getStops()))
        }.catch {
            emit(null)
        }.flowOn(
            context = dispatcher.io,
        )
    }

    private suspend fun LineWithServices.toDetail(
        stops: List<Stop>,
    ): LineDetail {
        // If two stops share an id, the last one wins.
        val stopsById = stops.associateBy {
            StopId(it.id)
        }

        val uiLine = LineIcon.Compound(
            textColor = ColorWrapper.Color(
                argb = line.lineTextColor,
            ),
            text = line.shortName,
            backgroundColor = ColorWrapper.Color(
                argb = line.lineColor,
            ),
            shape = line.iconShape,
        )
        // Only the first service per headsign becomes a trip. Later services with the same
        // headsign are dropped, along with their stops and shape.
        val trips = services
            .distinctBy {
                it.tripHeadsign
            }
            .map { trip ->
                LineDetailTrip(
                    headsign = trip.tripHeadsign,
                    shapeId = trip.shapeId,
                    stops = trip.stopIds
                        .mapNotNull {
                            stopsById[StopId(it)]
                        },
                    locations = trip.stopIds
                        .mapNotNull {
                            stopsById[StopId(it)]?.let {
                                MapLatLng(
                                    latitude = it.latitude,
                                    longitude = it.longitude,
                                )
                            }
                        },
                )
            }

        // Built from every service, including those dropped above by headsign, and keeps the first
        // entry per serviceId.
        val serviceInfos = services
            .flatMap {
                it.serviceInfo
            }
            .distinctBy {
                it.serviceId
            }
            .map {
                LineDetailService(
                    id = it.description,
                    timetableDescription = it.timetableDescription,
                )
            }

        val favorite = favoriteRepository.removeFavorite(
            line.lineId,
        )

        // stops holds every stop from the data source, not only this line's.
        return LineDetail(
            line = line.lineId,
            name = line.name,
            shortName = line.shortName,
            slug = line.slug,
            type = line.transportType,
            lineColor = line.lineColor,
            lineTextColor = line.lineTextColor,
            stops = stopsById,
            moreDataUrl = line.moreDataUrl,
            uiLine = uiLine,
            trips = trips,
            servicesInfo = serviceInfos,
            isFavorite = favorite,
        )
    }
}
