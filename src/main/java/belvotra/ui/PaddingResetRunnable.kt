package belvotra.ui

import android.view.View

/**
 * Removes the bottom padding of the view.
 */
class PaddingResetRunnable(val view: View) : Runnable {

  override fun run() {
    // Left, top and right padding are kept; only the bottom becomes 0.
    with(view) { setPadding(paddingLeft, paddingTop, paddingRight, 0) }
  }
}
