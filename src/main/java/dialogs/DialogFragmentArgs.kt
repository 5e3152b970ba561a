/*
 * Moves a DialogData into and out of a navigation Bundle. toBundle and fromBundle use the same
 * "data" key, so each reads what the other writes.
 */
package dialogs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ixvolix.commons.navigation.dialogs.DialogData

/**
 * The arguments of the dialog destination: the [DialogData] to show, under the key "data" (the key
 * that DialogNavigation.OpenDialog writes).
 */
data class DialogFragmentArgs(
    val dialogData: DialogData
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("data", dialogData)
        return bundle
    }

    companion object {
        /**
         * JvmStatic lets Java callers write DialogFragmentArgs.fromBundle without going through
         * Companion.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DialogFragmentArgs {
            // Setting the class loader first lets the Bundle resolve the DialogData class when it
            // unparcels the value.
            bundle.setClassLoader(DialogFragmentArgs::class.java.classLoader)
            require(bundle.containsKey("data")) { "Required argument \"data\" is missing and does not have an android:defaultValue" }
            // A key that is present but holds null is rejected like a missing key, with
            // IllegalArgumentException.
            val dialogData = bundle.getParcelable<DialogData>("data")
                ?: throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.")
            return DialogFragmentArgs(dialogData)
        }
    }
}
