/*
 * Turns a tree of transport categories and services into the flat item lists of the line and stop
 * tabs, and maps category keys to operator types. Both builders find the starting node by slug and
 * then recurse: a service contributes its matching lines or stops, and a category joins its
 * children's results. Each non-empty group is followed by its own heading. Query filtering prunes
 * upward, so a category whose services all yield nothing disappears. The static info lists are
 * single-item placeholders for empty results.
 */
package com.ixvolix.commons.transport

import com.ixvolix.belvotra.R
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.core.utils.TextWrapper
import lines.LineIconMapper
import app.transport.model.ItemOrderComparator
import app.transport.model.LineBasicInfo
import app.transport.model.StopBasicInfo
import app.transport.model.TransportNode
import app.transport.model.TransportServiceHierarchy
import app.transit.tabs.TransportTabItem
import utils.containsIgnoreCaseAccents
import utils.stripDiacritics
import java.util.TreeMap

/**
 * Ten keys; each has a branch in mapToServiceOperatorType, which also accepts "other", a key not
 * listed here.
 */
val categoryKeys: List<String> = listOf(
    "cat-tren",
    "cat-tramvia",
    "cat-bus",
    "cat-metro",
    "cat-bicicletes",
    "cat-motos",
    "cat-patinets",
    "cat-cotxes-compartits",
    "cat-cotxe",
    "cat-taxi"
)

/**
 * Single info item; orDefaultList substitutes it for any empty list.
 */
val linesNotFoundItems: List<TransportTabItem> = listOf(
    TransportTabItem.Info(
        R.string.commons_transport_lines_not_found,
        R.string.commons_transport_lines_not_found_info,
        R.drawable.ic_no_results,
    )
)
val stopsNotFoundItems: List<TransportTabItem> = listOf(
    TransportTabItem.Info(
        R.string.commons_transport_stops_not_found,
        R.string.commons_transport_stops_not_found_info,
        R.drawable.ic_no_results,
    )
)

val noFavLinesItems: List<TransportTabItem> = listOf(
    TransportTabItem.Info(
        R.string.commons_transport_lines_no_fav,
        R.string.commons_transport_lines_no_fav_info,
        R.drawable.ic_group,
    )
)

/**
 * Looks for the node with the given [name] among [elements], and otherwise inside their descendants.
 */
fun findNode(name: String, elements: Map<Slug, TransportNode>): TransportNode? {
    // A direct key hit wins. Otherwise map is eager, so findBySlug runs on every top-level node,
    // and the first non-null result in the map's iteration order is returned.
    return elements[Slug(name)]
        ?: elements.values.map { node -> node.findBySlug(name) }.firstOrNull { it != null }
}

fun findNodeInfo(name: String, elements: Map<Slug, TransportNode>): TransportNode.Category? {
    // There is no direct key lookup here, only findCategory on each top-level node, returning the
    // first non-null result in iteration order.
    return elements.values.map { it.findCategory(name) }.firstOrNull { it != null }
}

/**
 * Only depth 0 yields a Title. A root category at depth 0 passes 1 to its children, whose services
 * head themselves at 2 as Subtitles, and a root service heads itself at 1.
 */
private fun createTitle(text: TextWrapper, depth: Int): TransportTabItem = when (depth) {
    0 -> TransportTabItem.Title(text)
    else -> TransportTabItem.Subtitle(text)
}

private fun buildUiListItems(
    node: TransportNode?,
    lines: Map<Slug, List<LineBasicInfo>>,
    query: String,
    depth: Int,
): List<TransportTabItem> {
    return when (node) {
        null -> emptyList()

        is TransportNode.Service2 -> {
            val list = lines[Slug(node.slug)]
                ?.asSequence()
                ?.filter {
                    // Recomputed for each line and shadows the parameter. A blank query keeps
                    // every line; otherwise a line matches on a name substring, ignoring case and
                    // accents, or on an exact short name, ignoring case.
                    val query = query.trim().stripDiacritics()
                    query.isEmpty()
                            || it.name.containsIgnoreCaseAccents(query)
                            || it.shortName.equals(query, ignoreCase = true)
                }
                ?.sortedWith(LineIconMapper.forId)
                ?.map {
                    TransportTabItem.Line(
                        icon = it.icon,
                        id = it.id,
                        info = it.name,
                        shortCode = it.shortName,
                    )
                }
                ?.toList()
            // A missing slug entry and no match both give an empty list with no heading; otherwise
            // the heading comes after the lines it covers.
            if (list.isNullOrEmpty()) emptyList()
            else list + listOf(createTitle(node.name, depth + 1))
        }

        is TransportNode.Category -> {
            val list = node.elements
                .entries
                .flatMap { (_, node) ->
                    buildUiListItems(node, lines, query, depth + 1)
                }
            // A category with no surviving items is dropped entirely, so empty branches vanish at
            // every level.
            if (list.isEmpty()) emptyList()
            else list + listOf(createTitle(node.name, depth))
        }
    }
}

/**
 * Builds the items of the _result list_, that is, category titles and lines,
 * for the node with the given [slug] in this hierarchy.
 *
 * Lines are filtered by [query]; categories without matching lines are left out.
 */
fun TransportServiceHierarchy.buildUiList(
    slug: String,
    linesBySlug: Map<Slug, List<LineBasicInfo>>,
    query: String,
): List<TransportTabItem> {
    val node = findBySlug(slug)
    return buildUiListItems(node, linesBySlug, query, depth = 0)
        .toList()
}

private fun buildUiStopList(
    node: TransportNode?,
    stops: TreeMap<Slug, List<StopBasicInfo>>,
    baseUrl: String,
    query: String,
    depth: Int,
): List<TransportTabItem> {
    return when (node) {
        null -> emptyList()
        is TransportNode.Service2 -> {
            val list = stops[Slug(node.slug)]
                ?.asSequence()
                ?.filter {
                    val query = query.trim().stripDiacritics()
                    // Stops match by name only; their codes are not searched.
                    query.isEmpty() || it.name.containsIgnoreCaseAccents(query)
                }
                ?.sortedWith(ItemOrderComparator<StopBasicInfo>())
                ?.map {
                    // Colors and icon come from the service node, so every stop of one service
                    // shares them.
                    TransportTabItem.Stop(
                        backgroundColor = ThemedColor(node.lightColor, node.darkColor),
                        icon = ThemedIcon(
                            node.iconLightId?.let { "${baseUrl}appmobcontent/assets/${it}" },
                            node.iconDarkId?.let { "${baseUrl}appmobcontent/assets/${it}" },
                        ),
                        id = it.id,
                        title = it.name,
                        code = it.code,
                    )
                }
                ?.toList()
            if (list.isNullOrEmpty()) emptyList()
            else list + listOf(createTitle(node.name, depth + 1))
        }

        is TransportNode.Category -> {
            val list = node.elements
                .entries
                .flatMap { (_, node) ->
                    buildUiStopList(node, stops, baseUrl, query, depth + 1)
                }
            if (list.isEmpty()) emptyList()
            else list + listOf(createTitle(node.name, depth))
        }
    }

}

/**
 * Stop counterpart of buildUiList; an unknown slug yields an empty list.
 */
fun buildUiStopList(
    hierarchy: TransportServiceHierarchy,
    slug: String,
    stops: TreeMap<Slug, List<StopBasicInfo>>,
    baseUrl: String,
    query: String
): List<TransportTabItem> {
    val node = hierarchy.findBySlug(slug)
    return buildUiStopList(node, stops, baseUrl, query, depth = 0)
}

/**
 * Only an empty list is replaced, and always by the lines-not-found item, whatever the list held.
 */
fun List<TransportTabItem>.orDefaultList(): List<TransportTabItem> = ifEmpty { linesNotFoundItems }

fun String.mapToServiceOperatorType(): ServiceOperatorType? {
    // Exact, case-sensitive match; any other string, including one with extra whitespace, gives
    // null.
    return when (this) {
        "cat-bus" -> ServiceOperatorType.Bus
        "cat-metro" -> ServiceOperatorType.Subway
        "cat-tren" -> ServiceOperatorType.Train
        "cat-tramvia" -> ServiceOperatorType.Tram
        "cat-bicicletes" -> ServiceOperatorType.Bike
        "cat-patinets" -> ServiceOperatorType.Scooter
        "cat-motos" -> ServiceOperatorType.MotorBike
        "cat-cotxe" -> ServiceOperatorType.Car
        "cat-cotxes-compartits" -> ServiceOperatorType.CarSharing
        "cat-taxi" -> ServiceOperatorType.Taxi
        "other" -> ServiceOperatorType.Other
        else -> null
    }
}
