/*
 * Builds the live list of stops one widget shows by joining the favorite stops and their lines
 * with that widget's stored line filters and a list of service slugs. The favorite-stop and slug
 * flows are created once per use case instance, while the filter flow is opened for the widget id
 * on each call. combine emits a new list whenever any of the three flows changes, and emits
 * nothing until each has produced a value.
 */
package com.ixvolix.widget.stopsservice.domain

import app.transport.lines.LineIconMapper
import com.ixvolix.commons.transport.Slug
import com.ixvolix.core.usecase.UseCase
import com.ixvolix.widget.data.WidgetDataSource
import com.ixvolix.widget.data.WidgetStop
import compose.bridge.fetchBySlug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetWidgetDataUseCase(
    getFavoriteStopsWithLinesUseCase: UseCase<Unit, Flow<List<WidgetStop>>>,
    getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
    private val widgetDataSource: WidgetDataSource
) : UseCase<Int, Flow<List<WidgetStop>>> {

    private val stopsWithLinesFlow = getFavoriteStopsWithLinesUseCase(Unit)
    private val favoriteSlugsFlow = Slug("cat-bus").fetchBySlug(getAllServiceSlugsForSlugUseCase)

    override operator fun invoke(widgetId: Int): Flow<List<WidgetStop>> =
        combine(stopsWithLinesFlow, widgetDataSource.observeLineFilters(widgetId), favoriteSlugsFlow) {
                favoriteStops, filters, srvSlugs ->
            // Only stops that have a filter for this widget are kept, each with its enabled directions
            favoriteStops.mapNotNull { stop ->
                filters.firstOrNull { it.id == stop.stop.id }?.let { lineFilter ->
                    WidgetStop(
                        stop.stop.withCode(if (srvSlugs.contains(Slug(stop.stop.slug)))
                            stop.stop.code else ""), stop.lines.mapValues { line ->
                            line.value.filter {
                                lineFilter.lineKeys.contains("${line.key.id}_${it.first}")
                            }
                        }.toSortedMap(LineIconMapper.lineComparator), stop.tag, lineFilter.lastUpdate
                    )
                }
            }
        }
}
