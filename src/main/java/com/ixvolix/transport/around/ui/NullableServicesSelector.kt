/*
 * Builds the selectable list by putting service items, sorted by slug, before the given around
 * items. Only the entry at the given index is marked selected. The result is null when the
 * services or the icon map are missing, or when there are no around items.
 */
package com.ixvolix.transport.around.ui

import app.around.AroundListItem
import app.transport.model.TransportNode
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon

internal class NullableServicesSelector(private val viewModel: AroundDetailViewModelImpl) {
    /**
     * Only slugs are compared, and sortedWith is stable, so services with equal slugs keep their
     * input order.
     */
    class ServiceNameComparator : Comparator<TransportNode.Service2> {
        override fun compare(
            lineT: TransportNode.Service2,
            lineU: TransportNode.Service2
        ): Int {
            // Orders services by slug
            return compareValues(lineT.slug, lineU.slug)
        }
    }


    suspend operator fun invoke(
        itemsList: List<AroundListItem>,
        servicesList: List<TransportNode.Service2>?,
        index: Int,
        serviceMap: Map<String, Pair<ThemedIcon?, ThemedColor?>>?
    ): List<AroundListItem>? {
        return when {
            servicesList == null || serviceMap == null -> null
            itemsList.isEmpty() -> null
            else -> {
                val sortedServices = servicesList.sortedWith(ServiceNameComparator())
                val nameValue: List<AroundListItem.ServiceItem> = sortedServices.map { serviceT ->
                    AroundListItem.ServiceItem(
                        slug = serviceT.slug,
                        name = serviceT.name,
                        icon = serviceMap[serviceT.slug]?.first ?: ThemedIcon.createEmpty(),
                        color = serviceMap[serviceT.slug]?.second
                            ?: ThemedColor.createWhite(),
                        isSelected = false
                    )
                }
                val allItems = nameValue + itemsList
                // The index counts across the combined list. With 2 services and 3 items, index 3
                // selects the second around item, and an index outside 0..4 selects nothing.
                allItems.mapIndexed { i, item -> item.withSelected(i == index) }
            }
        }
    }
}
