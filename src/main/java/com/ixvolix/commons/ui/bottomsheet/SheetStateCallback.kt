/*
 * Calls onSettled once and then unregisters itself. With a null target this happens on the first
 * state other than Settling; otherwise it happens on the first change to targetState.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.view.View

// Helper to wait for state changes
class SheetStateCallback(
    private val targetState: MultiPositionSheetBehavior.State?,
    private val onSettled: () -> Unit,
    private val sheetBehavior: MultiPositionSheetBehavior<View>,
) : MultiPositionSheetBehavior.BottomSheetCallback {

    override fun onStateChanged(bottomSheet: View, newState: MultiPositionSheetBehavior.State) {
        when {
            targetState == null && newState != MultiPositionSheetBehavior.State.Settling -> {
                onSettled()
                sheetBehavior.removeStateCallback(this)
            }
            // With a null target, a Settling state reaches this branch and never matches, because
            // newState is non-null.
            newState == targetState -> {
                onSettled()
                sheetBehavior.removeStateCallback(this)
            }
        }
    }

    override fun onSlide(bottomSheet: View) {}
}
