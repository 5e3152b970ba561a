/*
 * Builds the navigation actions that lead out of the transport selection screen, each holding a
 * destination action id and an argument Bundle. The properties have defaults, so each action can
 * be created without arguments. On every access, the arguments getter creates a new Bundle and
 * stores each property under its own name as the key.
 */
package app.wizard.transport

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.miscellaneous.wizard.WizardSelectTransportMode
import java.io.Serializable

/**
 * The private constructor means this type exists only to group the nested actions.
 */
class WizardSelectTransportDirections private constructor() {
  data class NavToWizardLogin(
    val NavigationParameterTransition: ScreenTransition = ScreenTransition.XAxis
  ) : NavDirections {
    override val actionId: Int = R.id.navToWizardLogin

    override val arguments: Bundle
      get() {
        val __result = Bundle()
        // The Parcelable check is made first, so a type that implements both interfaces is stored
        // as Parcelable; a type implementing neither leaves this key out.
        if (Parcelable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
          __result.putParcelable("NavigationParameterTransition",
              this.NavigationParameterTransition as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
          __result.putSerializable("NavigationParameterTransition",
              this.NavigationParameterTransition as Serializable)
        }
        return __result
      }
  }

  /**
   * The mode defaults to Shared here, unlike the Public default in
   * WizardSelectTransportFragmentArgs. The explicit value written to the Bundle overrides that
   * default when the type can be stored.
   */
  data class NavToSelectShared(
    val mode: WizardSelectTransportMode = WizardSelectTransportMode.Shared,
    val NavigationParameterTransition: ScreenTransition = ScreenTransition.XAxis
  ) : NavDirections {
    override val actionId: Int = R.id.navToSelectShared

    override val arguments: Bundle
      get() {
        val __result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(WizardSelectTransportMode::class.java)) {
          __result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WizardSelectTransportMode::class.java)) {
          __result.putSerializable("mode", this.mode as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
          __result.putParcelable("NavigationParameterTransition",
              this.NavigationParameterTransition as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
          __result.putSerializable("NavigationParameterTransition",
              this.NavigationParameterTransition as Serializable)
        }
        return __result
      }
  }

  companion object
}
