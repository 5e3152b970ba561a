/*
 * Anything that can supply a PlaceSelection exposes it through this one property.
 */
package routeinput

import com.ixvolix.commons.routes.PlaceSelection

interface PlaceSelectionProvider {
    val placeSelection: PlaceSelection
}
