/*
 * When run, posts an AnchorHeightRunnable on the view with a 250 ms delay.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.view.View

class AnchorPostRunnable(private val view: View, private val behavior: MultiPositionSheetBehavior<*>) : Runnable {
    override fun run() {
        view.postDelayed(AnchorHeightRunnable(view, behavior), 250)
    }
}
