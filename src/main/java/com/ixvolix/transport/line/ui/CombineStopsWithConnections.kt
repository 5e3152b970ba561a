package com.ixvolix.transport.line.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * With repeated first elements, toMap keeps the value from the last pair.
 */
internal suspend fun FlowCollector<Map<*, *>>.combineStopsWithConnections(pairs: Array<Pair<*, *>?>) {
    // combine fills every slot before this runs
    @Suppress("UNCHECKED_CAST")
    emit((pairs as Array<Pair<*, *>>).toMap())
}
