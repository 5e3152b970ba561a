/*
 * Describes navigation to the contact destination and packs its one screen transition argument,
 * which defaults to ZAxis, into a Bundle under a fixed key.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.ui.ScreenTransition
import java.io.Serializable

class NavigationArgs {
    data class FromAmbInfoToContact(
        val NavigationParameterTransition: ScreenTransition = ScreenTransition.ZAxis
    ) : NavDirections {
        override val actionId: Int = R.id.from_amb_info_to_contact

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check runs on the ScreenTransition class, not on the value. A Parcelable
                // type goes in with putParcelable, a Serializable type with putSerializable, and a
                // type that is neither leaves the Bundle empty.
                if (Parcelable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    result.putParcelable("NavigationParameterTransition", this.NavigationParameterTransition as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    result.putSerializable("NavigationParameterTransition", this.NavigationParameterTransition as Serializable)
                }
                return result
            }
    }

    companion object
}
