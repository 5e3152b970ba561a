/*
 * Builds one flow that sorts the stops with alerts into favorites, bus, metro, train and other
 * groups. Each invoke stores the search text and filters in a state flow and returns that same
 * flow, so the latest params drive the stop query. The query result is combined with three
 * service-slug lists and the favorite stop and station ids, and the grouping is redone whenever
 * any of them emits. Nothing is emitted until the first invoke sets params, because null is
 * filtered out.
 */
package com.ixvolix.miscellaneous.alerts.domain

import app.alerts2.SearchWithFilters
import app.alerts2.StopWithAlerts
import app.transport.model.AlertsQuery
import app.transport.model.StopBasicInfo
import usecase.UseCase
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class GetStopsWithAlertUseCase(
    private val getStopsWithAlertForSlugUseCase: UseCase<AlertsQuery, Flow<List<StopBasicInfo>>>,
    getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>
) : UseCase<SearchWithFilters, Flow<StopWithAlerts>> {
    /**
     * The three slug lists are requested once per instance, and combine produces nothing until
     * each has emitted at least once.
     */
    private val busSlugs = getAllServiceSlugsForSlugUseCase(Slug("cat-bus"))
    private val metroSlugs = getAllServiceSlugsForSlugUseCase(Slug("cat-metro"))
    private val trenSlugs = getAllServiceSlugsForSlugUseCase(Slug("cat-tren"))

    /**
     * Setting a value equal to the current one emits nothing, so a repeated identical search keeps
     * the running query.
     */
    private val paramsFlow = MutableStateFlow<SearchWithFilters?>(null)

    private val stopsWithAlerts = combine(
        paramsFlow
            .filterNotNull()
            .transformLatest { (searchText, filters) ->
                val params = AlertsQuery(
                    searchQuery = searchText,
                    excludingSlugs = emptyList(),
                    filterList = filters
                )
                // This forwards query results until new params arrive, when transformLatest
                // cancels it and starts a new query.
                emitAll(getStopsWithAlertForSlugUseCase(params))
            },
        busSlugs,
        metroSlugs,
        trenSlugs,
        getFavoritesUseCase(Unit).map { it.mapNotNull { if (it is Favorite.Stop || it is Favorite.Station) it.itemId else null }.toSet() }
    ) { stops, bus, metro, tren, favorites ->

        // Favoritos
        // filtra los favoritos, pone el código a "" si no es de autobús
        val favoriteStops = stops.asSequence()
            .filter { favorites.contains(it.id) }
            .map { if (Slug(it.slug) in bus) it else it.withCode("") }
            .toList()

        fun List<StopBasicInfo>.filterStops(
            includedSlugs: List<Slug> = emptyList(), excludedSlugs: List<Slug> = emptyList()
        ): List<StopBasicInfo> =
            asSequence()
                .filter { stop ->
                    // A category without services (neither list given) keeps no stop.
                    if (includedSlugs.isEmpty() && excludedSlugs.isNotEmpty()) {
                        // Only the others group reaches this branch, and its excluded list joins
                        // all three service lists, so it keeps stops in none of them.
                        Slug(stop.slug) !in excludedSlugs
                    } else {
                        // When both lists are given, only includedSlugs counts, so a slug found in
                        // two service lists puts its stop in both groups.
                        Slug(stop.slug) in includedSlugs
                    }
                }
                .map { if (Slug(it.slug) in bus) it else it.withCode("") }
                .filter { it.id !in favorites } // sea cual sea la categoria, si es un favorito, se excluye
                .toList()

        // Paradas de autobús
        val busStops = stops.filterStops(includedSlugs = bus)

        // Paradas de metro (deja el code como "")
        val metroStops = stops.filterStops(includedSlugs = metro)

        // Paradas de tren (deja el code como "")
        val trenStops = stops.filterStops(includedSlugs = tren)

        // Otras paradas (deja el code como "")
        val othersStops = stops.filterStops(excludedSlugs = bus + metro + tren)

        // A favorite stop appears only in favorites, since filterStops drops every id in the
        // favorite set.
        StopWithAlerts(
            favorites = favoriteStops, bus = busStops, subway = metroStops, train = trenStops, others = othersStops
        )
    }

    /**
     * Every call returns the same flow, so new params also change the results seen by earlier
     * collectors.
     */
    override fun invoke(params: SearchWithFilters): Flow<StopWithAlerts> {
        paramsFlow.value = params
        return stopsWithAlerts
    }
}
