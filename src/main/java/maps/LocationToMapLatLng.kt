package maps

import com.ixvolix.commons.location.Location
import com.ixvolix.map.wrapper.models.MapLatLng

/** The same position as the map's coordinates. */
fun Location.toMapLatLng(): MapLatLng = MapLatLng(latitude, longitude)
