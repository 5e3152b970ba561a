/*
 * Builds the widget's list of favourite stops. Favourites are narrowed to stops and stations.
 * Their ids drive a stop-and-lines lookup. Each stop that comes back is paired with its
 * favourite's tag, and the list is sorted by Stop2's own ordering.
 */
package com.ixvolix.widget.configuration.domain

import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import java.util.SortedMap
import tagging.TaggedFavorite
import app.transport.model.LineBasicInfo
import app.transport.model.StopBasicInfo
import usecase.UseCase
import widgetdata.Stop2

class GetFavoriteStopsWithLinesUseCase(
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    getStopsWithLinesUseCase: UseCase<List<StopId>, Flow<Map<StopBasicInfo, Map<LineBasicInfo, List<Pair<String?, Int?>>>>>>
) : UseCase<Unit, Flow<List<Stop2>>> {

    private val favorites = getFavoritesUseCase(Unit)
        .mapLatest { favorites ->
            favorites.filter { it is Favorite.Stop || it is Favorite.Station }
        }

    private val favoritesIds = favorites
        .mapLatest { widgetFavorites ->
            widgetFavorites.map { it.itemId }
        }

    // Favorites without a tag are mapped to an empty string
    private val favoritesTags = favorites
        .mapLatest { widgetFavorites ->
            widgetFavorites.associate {
                // If two favourites share an itemId, associate keeps the tag of the later one.
                it.itemId to ((it as? TaggedFavorite)?.tag ?: "")
            }
        }

    /**
     * flatMapLatest drops the lookup for the previous id list as soon as the favourites change, so
     * only results for the current ids are emitted.
     */
    private val stopsWithLines = favoritesIds
        .flatMapLatest { ids ->
            getStopsWithLinesUseCase(ids.map { StopId(it) })
        }

    /**
     * combine emits nothing until both flows have emitted once; after that it rebuilds the list
     * whenever either the tags or the lookup results change.
     */
    private val widgetStops = combine(favoritesTags, stopsWithLines) { tags1, stopLines ->
        stopLines.map { (stop, sortedMap) ->
            val tag = tags1[stop.id] ?: ""
            Stop2(stop, sortedMap, tag, 0L)
        }.sorted()
    }

    override fun invoke(params: Unit): Flow<List<Stop2>> = widgetStops
}
