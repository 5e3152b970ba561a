/*
 * Typed navigation arguments holding the required obtatiaId, rebuilt from a Bundle by fromBundle.
 */
package obtatia.incidence.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class ObtatiaReportIncidenceFragmentArgs(
  val obtatiaId: Int,
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ObtatiaReportIncidenceFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.classLoader = ObtatiaReportIncidenceFragmentArgs::class.java.classLoader
      val __obtatiaId : Int
      if (bundle.containsKey("obtatiaId")) {
        __obtatiaId = bundle.getInt("obtatiaId")
      } else {
        // No default exists, so a missing obtatiaId fails here instead of reading as 0.
        throw IllegalArgumentException("Required argument \"obtatiaId\" is missing and does not have an android:defaultValue")
      }
      // Only reached once the key exists, so the value came from the bundle.
      return ObtatiaReportIncidenceFragmentArgs(__obtatiaId)
    }
  }
}
