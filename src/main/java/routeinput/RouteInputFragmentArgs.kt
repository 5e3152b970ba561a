/*
 * Reads the route input screen's single required argument, destination, from a navigation Bundle.
 * The value is accepted only when PlaceSelection implements Parcelable or Serializable. It is then
 * fetched with get and cast to PlaceSelection.
 */
package routeinput

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvolix.commons.routes.PlaceSelection
import java.io.Serializable

/**
 * @param destination destination of the route
 */
data class RouteInputFragmentArgs @JvmOverloads constructor(
    val destination: PlaceSelection,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RouteInputFragmentArgs = bundle.run {
            // The class loader is set before any read so the Bundle can unmarshal a PlaceSelection
            // stored as Parcelable or Serializable.
            classLoader = RouteInputFragmentArgs::class.java.classLoader

            return RouteInputFragmentArgs(
                destination = when {
                    containsKey("destination") -> {
                        // A missing key or a null value throws IllegalArgumentException. A
                        // PlaceSelection type that is neither Parcelable nor Serializable throws
                        // UnsupportedOperationException, even when the key is present.
                        if (Parcelable::class.java.isAssignableFrom(PlaceSelection::class.java) ||
                            Serializable::class.java.isAssignableFrom(PlaceSelection::class.java)
                        ) {
                            get("destination") as PlaceSelection?
                                ?: throw IllegalArgumentException("Argument \"destination\" is marked as non-null but was passed a null value.")
                        } else {
                            throw UnsupportedOperationException(PlaceSelection::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                        }
                    }
                    else -> throw IllegalArgumentException("Required argument \"destination\" is missing and does not have an android:defaultValue")
                },
            )
        }
    }
}
