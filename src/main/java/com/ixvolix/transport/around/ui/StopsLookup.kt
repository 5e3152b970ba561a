/*
 * Looks up stops near a location, each with its line info, for the slugs flattened from an item
 * list, leaving both flattening and the query to the view model.
 */
package com.ixvolix.transport.around.ui

import app.around.AroundListItem
import com.ixvolix.commons.location.Location
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.domain.models.Stop
import app.transit.StopDetailLineInfo
import stops.StopsRequest

class StopsLookup(
    private val viewModel: AroundDetailViewModelImpl
) {
    suspend operator fun invoke(
        list: List<AroundListItem>,
        mode: AroundTransportMode,
        location: Location
    ): Map<Stop, List<StopDetailLineInfo>>? {
        // Stops are only looked up for public transport modes
        if (mode.categoryKey != "cat-transport-public") return null
        // The request pairs the location with every slug flattened from the list; this class keeps
        // no state between calls.
        val request = StopsRequest(location, viewModel.flattenSlugs(list))
        return viewModel.stopsByLocation(request)
    }
}
