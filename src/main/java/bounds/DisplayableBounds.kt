package bounds

import com.ixvolix.map.wrapper.models.MapLatLng

/**
 * The part of the map to show or search: the north-east (largest latitude and longitude) and
 * south-west (smallest) corners.
 */
data class DisplayableBounds(
    val northEast: MapLatLng,
    val southWest: MapLatLng,
)
