/*
 * Each Unit emission triggers a refresh of the map controller; the value carries nothing.
 */
package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.FlowCollector

internal class BindObserve2Collector(
    private val f: HomeFragment,
) : FlowCollector<Unit> {
    override suspend fun emit(`value`: Unit) {
        f.mapController.refresh()
    }
}
