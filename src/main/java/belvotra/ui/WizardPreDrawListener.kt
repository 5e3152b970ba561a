package belvotra.ui

import android.view.View
import android.view.ViewTreeObserver
import androidx.navigation.fragment.NavHostFragment
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.belvotra.WizardState
import com.ixvolix.commons.binding.setVisibility
import com.ixvolix.commons.binding.Visibility
import com.ixvolix.transport.home.ui.HomeFragment
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * Holds drawing while the wizard state is loading and, when the wizard has to be shown,
 * switches the nav host to the wizard graph.
 */
class WizardPreDrawListener(
  val activity: MainActivity,
  val drawPending: BooleanRef,
  val targetView: View
) : ViewTreeObserver.OnPreDrawListener {

  /**
   * Returning false cancels this frame. The listener stays registered, so it runs again on the
   * next pre-draw.
   */
  override fun onPreDraw(): Boolean {
    val sharedState = WizardState.OPEN
    val currentState = activity.sharedViewModel.wizardState.value
    // True only on the first pre-draw with the state already OPEN.
    val skipDraw = drawPending.element && currentState == sharedState

    // The pending flag only applies to the first pre-draw.
    drawPending.element = false

    // Hold drawing while the wizard state is still loading.
    if (currentState == WizardState.LOADING_STATE) {
      return false
    }

    // The listener is removed before navigating, so the graph switch runs at most once.
    val shouldNavigate = currentState == WizardState.OPENING || skipDraw

    targetView.viewTreeObserver.removeOnPreDrawListener(this)
    if (shouldNavigate) {
      val fragmentContainerView = activity.binding.contentLayout.navHost
      fragmentContainerView.setVisibility(Visibility.INVISIBLE)
      // Throws if the fragment is missing or is not a NavHostFragment.
      val oldNavHostFragment =
        (activity.supportFragmentManager.findFragmentById(activity.getNavHostId()) as NavHostFragment)
      val currentFragment = activity.getCurrentFragment()
      val previousHomeFragment = (currentFragment as? HomeFragment)
      // Returns the home screen to its root sheet before the graph replaces that fragment.
      previousHomeFragment?.screenSpec?.dismissSheet()
      val wizardNavGraph =
          oldNavHostFragment.navController.navInflater.inflate(R.navigation.wizard_graph)

      // Switch the nav host to the wizard graph.
      oldNavHostFragment.navController.setGraph(wizardNavGraph, null)
      activity.sharedViewModel.setWizardState(sharedState)
      // The nav host stays invisible for 300 ms after the switch, then is shown.
      activity.binding.contentLayout.navHost.postDelayed({
        activity.binding.contentLayout.navHost.setVisibility(Visibility.VISIBLE)
      }, 300L)
    }
    return true
  }
}
