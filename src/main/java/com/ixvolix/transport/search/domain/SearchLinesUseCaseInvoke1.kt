/*
 * Emits exactly one empty list into a collector of lists, meaning no matches.
 */
package com.ixvolix.transport.search.domain

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun <T> FlowCollector<List<T>>.emitNoLines() {
    emit(value = emptyList())
}
