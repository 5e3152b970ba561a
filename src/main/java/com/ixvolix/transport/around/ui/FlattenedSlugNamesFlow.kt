/*
 * Turns each upstream item list into the string values of the slugs the view model flattens from
 * it.
 */
package com.ixvolix.transport.around.ui

import app.around.AroundListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlattenedSlugNamesFlow(
    private val upstream: Flow<List<AroundListItem>?>,
    private val viewModel: AroundDetailViewModelImpl
) : Flow<List<String>?> {
    override suspend fun collect(collector: FlowCollector<List<String>?>) {
        upstream.collect { value ->
            val names = value?.let { list ->
                viewModel.flattenSlugs(list).map { it.value }
            }
            // A null upstream list is sent on as null, not skipped, so collectors see every
            // upstream value.
            collector.emit(names)
        }
    }
}
