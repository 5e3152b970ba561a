package maputils

import com.ixvolix.commons.location.Location
import com.ixvolix.map.wrapper.models.MapLatLng

/**
 * The same coordinates as a plain location, for the screens that work with locations.
 */
fun MapLatLng.toLocation(): Location = Location(latitude, longitude)
