/*
 * Maps each list emitted upstream to the slug of its selected item, emitting once per upstream
 * list.
 */
package com.ixvolix.transport.around.ui

import app.around.AroundListItem
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstSlugFlow(private val upstream: Flow<List<AroundListItem>>) : Flow<Slug?> {
    override suspend fun collect(collector: FlowCollector<Slug?>) {
        upstream.collect {
            val selected = it.find { it.isSelected }
            // Only the first selected item counts, and only if it is a ServiceItem; anything else
            // yields null.
            val name = (selected as? AroundListItem.ServiceItem)?.slug
            collector.emit(name?.let { Slug(it) })
        }
    }
}
