/*
 * Stateless function object that tells any multi-position sheet behavior to animate smoothly to
 * its anchored state.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior

object AnchorBottomSheet : (MultiPositionSheetBehavior<*>) -> Unit {

    override fun invoke(behavior: MultiPositionSheetBehavior<*>) {
        behavior.smoothTransitionTo(MultiPositionSheetBehavior.State.Anchored)
    }
}
