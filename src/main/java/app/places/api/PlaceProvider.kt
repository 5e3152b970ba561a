/*
 * Exposes one read-only, nullable user place of type MyPlace.
 */
package app.places.api

import com.ixvolix.commons.user.MyPlace

interface PlaceProvider {
    val userPlace: MyPlace?
}
