/*
 * Function object that smoothly moves a given multi-position sheet behavior to its Anchored state
 * when invoked.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior

internal object ShowDetailAnchorUpdater : (MultiPositionSheetBehavior<*>) -> Unit {
    override fun invoke(behavior: MultiPositionSheetBehavior<*>) {
        behavior.smoothTransitionTo(MultiPositionSheetBehavior.State.Anchored)
    }
}
