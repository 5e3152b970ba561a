/*
 * Builds the line lists for a transit screen's favorites, bus, metro, train and other tabs from
 * upstream flows of the service hierarchy, service slugs, lines and favorites. The hierarchy and a
 * slug-to-lines map are kept as app-scoped StateFlows that run while they have subscribers. invoke
 * combines these with the grouped favorite lines, so any upstream change rebuilds all tabs. It
 * passes its string parameter to every buildUiList call and runs on the cpu dispatcher.
 */
package com.ixvolix.miscellaneous.lines.domain

import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.buildUiList
import com.ixvolix.commons.transport.noFavLinesItems
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.core.utils.TextWrapper
import app.dispatchers.MainDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import pridetix.TransportCategories.CATEGORY_SLUGS
import pridetix.PrideTixUiData
import app.transport.model.LineBasicInfo
import app.transport.model.TransportNode.Category
import app.transport.model.TransportServiceHierarchy
import app.transit.tabs.TransportTabItem
import usecase.UseCase

class GetPrideTixUseCase(
    appScope: CoroutineScope,
    private val dispatcherProvider: MainDispatcherProvider,
    servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy>>,
    private val linesForSlugUseCase: UseCase<Slug, Flow<List<LineBasicInfo>>>,
    private val allServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
    private val getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
) : UseCase<String, Flow<PrideTixUiData>> {

    /**
     * The state starts as null until the upstream use case emits, and invoke drops that null, so
     * nothing is emitted before a hierarchy arrives.
     */
    private val servicesHierarchy: StateFlow<TransportServiceHierarchy?> = servicesHierarchyUseCase(Unit)
        .stateIn(appScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Works in two stages: it joins the service slugs of the five fixed categories in order, then
     * subscribes to the lines of every slug and maps slug to lines. flatMapLatest cancels the
     * previous per-slug subscriptions whenever the slug list changes. toMap keeps the last entry
     * for a duplicate slug. An empty slug list makes the inner combine emit nothing, so the state
     * keeps its previous map.
     */
    private val servicesToLines = combine(
        fetchBySlug("cat-bus", allServiceSlugsForSlugUseCase),
        fetchBySlug("cat-metro", allServiceSlugsForSlugUseCase),
        fetchBySlug("cat-tren", allServiceSlugsForSlugUseCase),
        fetchBySlug("cat-tramvia", allServiceSlugsForSlugUseCase),
        fetchBySlug("other", allServiceSlugsForSlugUseCase),
    ) { bus, metro, tren, tramvia, other ->
        bus + metro + tren + tramvia + other
    }.flatMapLatest { slugs ->
        combine(
            slugs.map { slug ->
                fetchBySlug(slug.value, linesForSlugUseCase).map { line ->
                    Slug(slug.value) to line
                }
            }
        ) { lines -> lines.toMap() }
    }.flowOn(dispatcherProvider.cpu)
        .stateIn(appScope, SharingStarted.WhileSubscribed(), emptyMap())

    /**
     * This flow is not shared, so each collector of invoke subscribes to the favorites again.
     */
    private val favoriteLines = getFavoritesUseCase(Unit)
        .mapLatest {
            // groupBy keeps the order in which each slug first appears, and the order of lines
            // within it.
            it.filterIsInstance<Favorite.Line>()
                .groupBy { fav -> Slug(fav.slug) }
        }

    /**
     * The first emission waits for all three sources, but servicesToLines starts as an empty map,
     * so the first lists may be built without lines.
     */
    override fun invoke(params: String): Flow<PrideTixUiData> =
        combine(
            servicesHierarchy.filterNotNull(),
            servicesToLines,
            favoriteLines,
        ) { servicesHierarchy, servicesToLines, favoriteLines ->
            val favorites = if (favoriteLines.isNotEmpty()) {
                // Each slug gives a subtitle followed by its lines, so two slugs with two lines
                // and one line give five items.
                favoriteLines.flatMap { (slug, favs) ->
                    listOf<TransportTabItem>(TransportTabItem.Subtitle(TextWrapper.Literal(slug.value))) +
                        favs.map {
                            TransportTabItem.Line(
                                it.icon, it.itemId, it.name, it.shortName
                            )
                        }
                }
            } else noFavLinesItems

            val bus = servicesHierarchy.buildUiList("cat-bus", servicesToLines, params)
            val metro = servicesHierarchy.buildUiList("cat-metro", servicesToLines, params)
            val tren = servicesHierarchy.buildUiList("cat-tren", servicesToLines, params)

            // This list forms the start of the other tab, because PrideTixUiData has no tram
            // field.
            val tramvia = servicesHierarchy.buildUiList("cat-tramvia", servicesToLines, params)

            // Public transport categories without a tab of their own are listed after the tram lines
            val other = tramvia + (servicesHierarchy.findBySlug("cat-transport-public") as? Category)
                ?.elements
                ?.filterKeys { it !in CATEGORY_SLUGS }
                ?.flatMap {
                    // If the public transport slug is missing or is not a Category, the safe cast
                    // gives null and other holds only the tram lines.
                    val buildUiList = servicesHierarchy.buildUiList(
                        it.key.value,
                        servicesToLines,
                        params
                    )
                    buildUiList
                }
                .orEmpty()

            PrideTixUiData(
                favorites = favorites,
                bus = bus,
                subway = metro,
                train = tren,
                other = other,
            )
        }.flowOn(dispatcherProvider.cpu)

    /**
     * Runs the use case for the slug given as a plain string.
     */
    private fun <T> fetchBySlug(slug: String, useCase: UseCase<Slug, Flow<T>>): Flow<T> = useCase(Slug(slug))
}
