/*
 * Each Unit emission asks the map controller to move to the user's location, and the value itself
 * is ignored.
 */
package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.FlowCollector

internal class BindLocationCollector(
    private val f: HomeFragment,
) : FlowCollector<Unit> {
    override suspend fun emit(`value`: Unit) {
        f.mapController.moveToUserLocation()
    }
}
