/*
 * Rebuilds the taxi stop screen's navigation argument from the fragment's Bundle, and fails fast
 * when the stop id is not there.
 */
package taxistop

import android.os.Bundle
import androidx.navigation.NavArgs

/** The navigation graph's arguments of taxiStopDetailFragment (TaxiStopDetailFragment). */
data class TaxiStopDetailFragmentArgs(
    val taxiStopId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaxiStopDetailFragmentArgs {
            bundle.setClassLoader(TaxiStopDetailFragmentArgs::class.java.classLoader)
            // A missing or null taxiStopId throws IllegalArgumentException with this message
            // instead of opening the screen with no stop.
            val taxiStopId = requireNotNull(bundle.getString("taxiStopId")) {
                "Required argument \"taxiStopId\" is missing or null"
            }
            return TaxiStopDetailFragmentArgs(taxiStopId)
        }
    }
}
