/*
 * Defines two navigation actions, one to the places screen and one to the profile screen, each
 * carrying a ScreenTransition that defaults to ZAxis. Their arguments getters build a new Bundle
 * on every read. Both store the transition under the same key, so the target screen reads one key
 * whichever action opened it.
 */
package app.navigation3

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.ui.ScreenTransition
import java.io.Serializable

internal class NavigationDirections {

    /**
     * Empty companion so that extensions can be attached to NavigationDirections.
     */
    companion object

    data class NavToMyPlaces constructor(
            private val NavigationParameterTransition: ScreenTransition = ScreenTransition.ZAxis
    ) : NavDirections {
        override val actionId = R.id.navToMyPlaces

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // The checks test the ScreenTransition class, not the value, so the same branch
                // runs for every instance. Parcelable wins if both apply, and if neither applies
                // the Bundle comes back empty.
                if (Parcelable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    bundle.putParcelable("NavigationParameterTransition", NavigationParameterTransition as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    bundle.putSerializable("NavigationParameterTransition", NavigationParameterTransition as Serializable)
                }
                return bundle
            }
    }

    data class NavToMyProfile constructor(
            private val NavigationParameterTransition: ScreenTransition = ScreenTransition.ZAxis
    ) : NavDirections {
        override val actionId = R.id.navToMyProfile

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    bundle.putParcelable("NavigationParameterTransition", NavigationParameterTransition as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    bundle.putSerializable("NavigationParameterTransition", NavigationParameterTransition as Serializable)
                }
                return bundle
            }
    }
}
