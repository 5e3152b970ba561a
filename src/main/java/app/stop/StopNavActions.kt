/*
 * Navigation directions the stop screen can issue: each nested data class pairs a navigation
 * action id with an arguments Bundle built from its fields. Because arguments is a getter, every
 * read builds a new Bundle.
 */
package app.stop

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import java.io.Serializable

class StopNavActions {
    companion object {

    }

    data class NavToRouteInputFragment(val destination: PlaceSelection) : NavDirections {
        /**
         * The id of the navigation graph action the controller follows for this direction.
         */
        override val actionId: Int = R.id.nav_to_route_input_fragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test runs at runtime on the declared class PlaceSelection, not on the value:
                // Parcelable is tried first, then Serializable, and a type that is neither makes
                // every read of arguments throw.
                if (Parcelable::class.java.isAssignableFrom(PlaceSelection::class.java)) {
                    result.putParcelable("destination", this.destination as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PlaceSelection::class.java)) {
                    result.putSerializable("destination", this.destination as Serializable)
                } else {
                    throw UnsupportedOperationException(PlaceSelection::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    data class NavToSendComment(val comingFromScreen: SendCommentComingFromScreen) : NavDirections {
        override val actionId: Int = R.id.navToSendComment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SendCommentComingFromScreen::class.java)) {
                    // Same Parcelable-then-Serializable choice as for the route destination,
                    // stored under the key comingFromScreen.
                    result.putParcelable("comingFromScreen", this.comingFromScreen as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SendCommentComingFromScreen::class.java)) {
                    result.putSerializable("comingFromScreen", this.comingFromScreen as Serializable)
                } else {
                    throw UnsupportedOperationException(SendCommentComingFromScreen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    data class NavToLineDetail(val lineId: String, val selectedStopId: String? = null, val selectedStopTripHeadsign: String? = null) : NavDirections {
        override val actionId: Int = R.id.nav_to_line_detail
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The keys must match the argument names the destination reads; the two optional
                // values are written even when null, so their keys are present with null values.
                result.putString("lineId", this.lineId)
                result.putString("selectedStopId", this.selectedStopId)
                result.putString("selectedStopTripHeadsign", this.selectedStopTripHeadsign)
                return result
            }
    }
}
