/*
 * Moves the given sheet to its full-screen position with a smooth transition; it keeps no state,
 * so one shared instance serves all calls.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior

internal object ExpandSearchSheet : (MultiPositionSheetBehavior<*>) -> Unit {
    override fun invoke(sheetBehavior: MultiPositionSheetBehavior<*>) {
        sheetBehavior.smoothTransitionTo(MultiPositionSheetBehavior.State.FullScreen)
    }
}
