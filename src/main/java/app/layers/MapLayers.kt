package app.layers

import com.ixvolix.map.wrapper.models.MapCircle
import com.ixvolix.map.wrapper.models.MapMarker

/**
 * Extra map content that a home sheet draws over the map: its own markers and circles.
 */
data class MapLayers(
    val markers: List<MapMarker> = emptyList(),
    val circles: List<MapCircle> = emptyList(),
)
