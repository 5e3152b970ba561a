/*
 * Removes a position callback from a sheet behavior when invoked, by wrapping the stored lambda
 * and dropping matching entries from the behavior's callback list.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior

internal class AddAndRemovePositionCallback(
    private val behavior: MultiPositionSheetBehavior<*>,
    private val callback: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        val adapter = MultiPositionSheetBehavior.PositionCallback(this.callback)
        // Assigns a freshly filtered list; only entries that compare equal to the new wrapper are
        // dropped, and an unmatched callback leaves the list unchanged.
        this.behavior.positionCallbacks = this.behavior.positionCallbacks.filterNot { it == adapter }
    }
}
