/*
 * Navigation action from the create-place screen to the route input screen, carrying a
 * PlaceSelection as the destination argument. Each read of arguments builds a new Bundle, and
 * equality and hashing depend only on destination.
 */
package app.createplace

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.routes.PlaceSelection
import java.io.Serializable

class CreateMyPlaceFragmentDirections private constructor() {
    class NavToRouteInputFragmentFromCreateMyPlace(
        val destination: PlaceSelection
    ) : NavDirections {
        /**
         * Action id from the generated resources, the same for every instance, so it plays no part
         * in equals.
         */
        override val actionId: Int = R.id.navToRouteInputFragmentFromCreateMyPlace

        override val arguments: Bundle
            get() {
            val bundle = Bundle()
            // Parcelable is checked before Serializable, so a type that implements both is stored
            // with putParcelable; both checks use the declared class, not the runtime value.
            if (Parcelable::class.java.isAssignableFrom(PlaceSelection::class.java)) {
                bundle.putParcelable("destination", destination as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(PlaceSelection::class.java)) {
                    throw UnsupportedOperationException(
                        PlaceSelection::class.java.getName() +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                bundle.putSerializable("destination", destination as Serializable)
            }
            return bundle
        }

        override fun toString(): String {
            return "NavToRouteInputFragmentFromCreateMyPlace(destination=$destination)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavToRouteInputFragmentFromCreateMyPlace) return false
            if (destination != other.destination) return false
            return true
        }

        override fun hashCode(): Int {
            return destination.hashCode()
        }
    }

    companion object
}
