/*
 * Navigation arguments for the public-service detail screen, holding one required stop string that
 * fromBundle reads back from a Bundle.
 */
package app.stop

import android.os.Bundle
import androidx.navigation.NavArgs

data class PublicServiceDetailFragmentArgs(
    val stop: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PublicServiceDetailFragmentArgs {
            // The class loader is set before any read so that values of app classes in the Bundle
            // can be unmarshalled.
            bundle.setClassLoader(PublicServiceDetailFragmentArgs::class.java.classLoader)
            val __stop : String?
            if (bundle.containsKey("stop")) {
                __stop = bundle.getString("stop")
                if (__stop == null) {
                    throw IllegalArgumentException("Argument \"stop\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"stop\" is missing and does not have an android:defaultValue")
            }
            return PublicServiceDetailFragmentArgs(__stop)
        }
    }
}
