/*
 * Holds a resolved location with its address, a location message and a distance in meters.
 */
package app.talnorix

import com.ixvolix.commons.location.Location
import com.ixvolix.obtatia.domain.ObtatiaLocationMessage

data class ObtatiaLocation(
   val location: Location,
   val address: String,
   val obtatiaLocationMessage: ObtatiaLocationMessage,
   val distanceInMeters: Int,
)
