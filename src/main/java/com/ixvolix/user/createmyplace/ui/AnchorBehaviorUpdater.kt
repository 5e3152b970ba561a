/*
 * Function object that, when given a sheet behavior, smoothly moves it to the Anchored position.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior

internal object AnchorBehaviorUpdater : (MultiPositionSheetBehavior<*>) -> Unit {
    override fun invoke(behavior: MultiPositionSheetBehavior<*>) {
        behavior.smoothTransitionTo(MultiPositionSheetBehavior.State.Anchored)
    }
}
