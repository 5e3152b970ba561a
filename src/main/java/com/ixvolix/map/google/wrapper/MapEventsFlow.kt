/*
 * Adapts a Unit flow into a flow of MapMove.Start events.
 */
package com.ixvolix.map.google.wrapper

import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.map2.MapMove

class MapEventsFlow(
    private val upstream: Flow<Unit>,
    private val wrapper: GoogleMapsWrapper,
    private val map: GoogleMap
) : Flow<MapMove.Start> {

    /**
     * Nothing runs until collected, and each collector starts its own upstream collection through
     * a new MapEventsCollector bound to the same wrapper and map.
     */
    override suspend fun collect(collector: FlowCollector<MapMove.Start>) {
        upstream.collect(MapEventsCollector(
            downstream=collector,
            wrapper = wrapper,
            map = map,
        ))
    }

}
