/*
 * Turns transport data into lists of tab items for the UI. Lines or stops are grouped by their
 * slug, each group is passed to the shared buildUiList or buildUiStopList helpers with an empty
 * query, and the resulting item lists are joined into one list. Inside each helper call the groups
 * are sorted by slug string. The outer joins, however, keep the order in which each slug first
 * appears in the input. It also derives the selected alert and transport filters from a filter
 * model, and adds a header item only when a list is not empty.
 */
package app.transport.stops

import app.alerts2.AlertFilterListModel
import app.transit.tabs.TransportTabItem
import app.transport.model.LineBasicInfo
import app.transport.model.StopBasicInfo
import app.transport.model.TransportFilter
import app.transport.model.TransportServiceHierarchy
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.buildUiList
import com.ixvolix.commons.transport.buildUiStopList
import com.ixvolix.commons.transport.categoryKeys
import com.ixvolix.core.utils.TextWrapper

object TransportStopsBuilder {
    /**
     * Only the keys whose flag is true are kept; for example, {A=true, B=false} gives [A]. The
     * result always has two filters, alert types first and then transport types, and either one
     * may hold an empty list.
     */
    fun buildFilters(model: AlertFilterListModel): List<TransportFilter> {
        return listOf(
            TransportFilter.AlertType(model.alertTypes.entries.mapNotNull { (key, value) ->
                key.takeIf { value }
            }),
            TransportFilter.TransportType(model.transportTypes.entries.mapNotNull { (key, value) ->
                key.takeIf { value }
            }),

            )
    }

    fun prependResourceItem(
        resource: Int,
        uiItems: ArrayList<TransportTabItem>,
    ): List<TransportTabItem> {
        // A header built from the resource id is added only when there are items, so an empty
        // section has no subtitle; an empty input is returned as the same list.
        return if (uiItems.isNotEmpty()) {
            listOf(
                TransportTabItem.Subtitle(
                    TextWrapper.Resource(
                        resource
                    )
                )
            ) + uiItems
        } else {
            uiItems
        }
    }

    fun buildStopsBySlug(
        servicesHierarchy: TransportServiceHierarchy, slug: String, lineBasicInfo: List<LineBasicInfo>,
    ): List<TransportTabItem> {
        // Lines are grouped by slug and sorted by slug string before being passed to buildUiList,
        // which receives every group in that order.
        val items = lineBasicInfo.groupBy { Slug(it.slug) }
        return servicesHierarchy.buildUiList(
            slug = slug,
            query = "",
            linesBySlug = items.toSortedMap(SlugComparator),
        )
    }

    fun buildUiStops(
        data: List<StopBasicInfo>,
        slug: String,
        servicesHierarchy: TransportServiceHierarchy,
        baseUrl: String,
    ): List<TransportTabItem> {
        // The string comparison is case-sensitive, so for example "B" sorts before "a".
        val stopsByService = data.groupBy { Slug(it.slug) }.toSortedMap(SlugKeyComparator)
        val sortedCategoryKeys = categoryKeys
        return buildUiStopList(servicesHierarchy,
            slug = slug,
            stops = java.util.TreeMap(stopsByService),
            baseUrl = baseUrl,
            query = "",
        )
    }

    fun buildAllStops(
        list: List<LineBasicInfo>,
        servicesHierarchy: TransportServiceHierarchy,
    ): ArrayList<TransportTabItem> {
        // groupBy keeps the order in which slugs first appear, so lines with slugs b, a, b give
        // section b before section a.
        val groupByCategory = list.groupBy { Slug(it.slug) }
        // The fold fills and returns a single ArrayList, with each group's items added after those
        // of the groups before it.
        return groupByCategory.entries.fold(ArrayList<TransportTabItem>()) { acc, entry ->
            acc.apply {
                addAll(
                    buildStopsBySlug(
                        servicesHierarchy = servicesHierarchy,
                        slug = entry.key.value,
                        lineBasicInfo = entry.value
                    )
                )
            }
        }
    }

    fun buildStopsByRegion(
        servicesHierarchy: TransportServiceHierarchy,
        baseUrl: String,
        data: List<StopBasicInfo>,
    ): ArrayList<TransportTabItem> {
        // Stops are grouped the same way as in buildAllStops, and buildUiStops receives only the
        // stops for its slug.
        val groupedByArea = data.groupBy { Slug(it.slug) }
        return groupedByArea.entries.fold(ArrayList<TransportTabItem>()) { acc, item ->
            val slug = item.key
            acc.apply {
                addAll(
                    buildUiStops(
                        data = item.value,
                        slug = slug.value,
                        servicesHierarchy = servicesHierarchy,
                        baseUrl = baseUrl,
                    )
                )
            }
        }
    }

    /**
     * Compares slugs the same way as SlugComparator, by the string order of their values.
     */
    private object SlugKeyComparator : Comparator<Slug> {
        override fun compare(first: Slug, second: Slug): Int = first.value.compareTo(second.value)
    }
}
