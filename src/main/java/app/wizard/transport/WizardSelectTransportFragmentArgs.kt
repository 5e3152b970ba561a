/*
 * Reads the transport selection screen's navigation arguments back out of a Bundle, turning the
 * stored "mode" entry into a typed value that defaults to Public.
 */
package app.wizard.transport

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvolix.miscellaneous.wizard.WizardSelectTransportMode
import java.io.Serializable

data class WizardSelectTransportFragmentArgs(
  val mode: WizardSelectTransportMode = WizardSelectTransportMode.Public
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WizardSelectTransportFragmentArgs {
      // The class loader is set before any read so that Parcelable or Serializable values can be
      // rebuilt as this app's classes.
      bundle.setClassLoader(WizardSelectTransportFragmentArgs::class.java.classLoader)
      val __mode : WizardSelectTransportMode?
      if (bundle.containsKey("mode")) {
        // Reading is allowed only when the mode type is Parcelable or Serializable; otherwise the
        // method throws instead of returning a value.
        if (Parcelable::class.java.isAssignableFrom(WizardSelectTransportMode::class.java) ||
            Serializable::class.java.isAssignableFrom(WizardSelectTransportMode::class.java)) {
          __mode = bundle.get("mode") as WizardSelectTransportMode?
        } else {
          throw UnsupportedOperationException(WizardSelectTransportMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is rejected, not defaulted; only an absent key
        // yields Public.
        if (__mode == null) {
          throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
        }
      } else {
        __mode = WizardSelectTransportMode.Public
      }
      return WizardSelectTransportFragmentArgs(__mode)
    }
  }
}
