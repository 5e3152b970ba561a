/*
 * Sorts the lines that have alerts for a search into favorites, bus, metro, train and other
 * groups. Each invoke stores the search in a state flow, and one shared combined flow queries
 * alerted lines for the newest search. It joins them with the service slugs of three categories
 * and with the ids of favorite lines. Favorite lines are taken out first and left out of every
 * category list, and lines that match none of the three categories' slugs go to others.
 */
package com.ixvolix.miscellaneous.alerts.domain

import app.alerts2.LineWithAlerts
import app.alerts2.SearchWithFilters
import app.transport.model.AlertsQuery
import app.transport.model.LineBasicInfo
import com.ixvolix.commons.transport.Slug
import usecase.UseCase
import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class GetLinesWithAlertUseCase(
    getLinesWithAlertForSlugUseCase: UseCase<AlertsQuery, Flow<List<LineBasicInfo>>>,
    getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>
) : UseCase<SearchWithFilters, Flow<LineWithAlerts>> {

    /**
     * Each category's slug flow is built once, at construction, and is reused for every search.
     */
    private val busSlugs =
        getAllServiceSlugsForSlugUseCase(Slug("cat-bus"))
    private val metroSlugs =
        getAllServiceSlugsForSlugUseCase(Slug("cat-metro"))
    private val trainSlugs =
        getAllServiceSlugsForSlugUseCase(Slug("cat-tren"))

    /**
     * This stays null until the first invoke, and filterNotNull stops any query before a search is
     * set.
     */
    private val searchParams = MutableStateFlow<SearchWithFilters?>(null)

    private val linesWithAlerts =
        combine(
            searchParams
                .filterNotNull().flatMapLatest {
                    // flatMapLatest cancels the query for the previous search when a new search
                    // arrives.
                    getLinesWithAlertForSlugUseCase(
                        AlertsQuery(
                            searchQuery = it.searchText,
                            excludingSlugs = emptyList(),
                            filterList = it.filters
                        )
                    )
                },
            busSlugs,
            metroSlugs,
            trainSlugs,
            getFavoritesUseCase(Unit).map { favorites ->
                favorites.filterIsInstance<Favorite.Line>().map { it.itemId }.toSet()
            }
        ) { lines, bus, metro, train, favoriteIds ->
            val favoriteLines =
                lines.filter { it.id in favoriteIds }
            // The combined slugs serve only as the excluded list for others, so a line whose slug
            // is in none of the three lists lands there.
            val allServiceSlugs = train + (metro + bus)
            // The category's slugs go in by position as included.
            val busLines = lines.filterSlugs(bus, favoriteIds = favoriteIds)
            val metroLines = lines.filterSlugs(metro, favoriteIds = favoriteIds)
            val trainLines = lines.filterSlugs(train, favoriteIds = favoriteIds)
            val others = lines.filterSlugs(
                excluded = allServiceSlugs,
                favoriteIds = favoriteIds
            )
            // combine emits only after every source flow has emitted at least once.
            LineWithAlerts(
                favorites = favoriteLines,
                bus = busLines,
                subway = metroLines,
                train = trainLines,
                others = others
            )
        }

    // Keeps lines whose slug is in [included] (or, when that is empty, not in [excluded]), leaving out favorites.
    private fun List<LineBasicInfo>.filterSlugs(
        included: List<Slug> = emptyList(),
        excluded: List<Slug> = emptyList(),
        favoriteIds: Set<String>
    ): List<LineBasicInfo> = asSequence()
            .filter {
                // An empty included list with an excluded one (the others) keeps every line not in excluded;
                // a category without services (neither list) keeps no line.
                if (included.isNotEmpty() || excluded.isEmpty()) {
                    included.contains(Slug(it.slug))
                } else !excluded.contains(Slug(it.slug))
            }
            .filterNot {
                // A favorite line appears only in favorites, never again under its
                // category.
                it.id in favoriteIds
            }
            .toList()

    /**
     * Every call returns the same flow, and setting a search equal to the current one starts no
     * new query, because StateFlow ignores equal values.
     */
    override fun invoke(params: SearchWithFilters): Flow<LineWithAlerts> {
        searchParams.value = params
        return linesWithAlerts
    }
}
