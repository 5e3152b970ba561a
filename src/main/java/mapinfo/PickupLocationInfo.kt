package mapinfo

import com.ixvolix.commons.location.Location

/** A taxi flow state that has a pickup point to draw on the map. */
interface PickupLocationInfo {
    val pickupLocation: Location
}
