/*
 * A stateless callback that smoothly moves a multi-position bottom sheet to its anchored position.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior

internal object HomeFragmentHandleStateTransition3 :
    (MultiPositionSheetBehavior) -> Unit {
    override fun invoke(behavior: MultiPositionSheetBehavior) {
        behavior.smoothTransitionTo(MultiPositionSheetBehavior.State.Anchored)
    }
}
