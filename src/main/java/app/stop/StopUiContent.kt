package app.stop

import com.ixvolix.commons.location.Location

/**
 * The content of a stop or shared-service item that can be shown on the map: where it is and the
 * service it belongs to.
 */
interface StopUiContent {
    val location: Location
    val slug: String
}
