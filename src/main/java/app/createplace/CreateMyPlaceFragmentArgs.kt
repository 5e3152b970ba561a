/*
 * Reads the required myPlace navigation argument out of a Bundle, rejecting a missing key or a
 * null value with IllegalArgumentException.
 */
package app.createplace

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvolix.commons.user.MyPlace
import java.io.Serializable

data class CreateMyPlaceFragmentArgs(
    val myPlace: MyPlace
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateMyPlaceFragmentArgs {
            // Sets the bundle's class loader so the MyPlace object can be rebuilt when the value
            // is read.
            bundle.setClassLoader(CreateMyPlaceFragmentArgs::class.java.classLoader)
            val myPlace: MyPlace? = if (bundle.containsKey("myPlace")) {
                // The check runs on the declared class, not the value; if MyPlace is neither
                // Parcelable nor Serializable, any present key throws
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(MyPlace::class.java)
                    || Serializable::class.java.isAssignableFrom(MyPlace::class.java)
                ) {
                    bundle.get("myPlace") as MyPlace?
                } else {
                    throw UnsupportedOperationException(
                        MyPlace::class.java.getName() +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"myPlace\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null ends up here; for example, a bundle of
            // {myPlace=null} throws.
            if (myPlace == null) {
                throw IllegalArgumentException("Argument \"myPlace\" is marked as non-null but was passed a null value.")
            }
            return CreateMyPlaceFragmentArgs(myPlace)
        }
    }
}
