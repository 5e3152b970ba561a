/*
 * Applies window insets: it stores them on the HomeFragment, sets the sheet's bottom and
 * full-screen top limits, and sets the view's top margin.
 */
package com.ixvolix.transport.home.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.ui.common.PaddingSnapshot
import viewutils.getScreenSideMargin
import windowinsets.ViewInsets

internal class BindInsetsListener(
    private val f: HomeFragment,
) : Function3<View, PaddingSnapshot, ViewInsets, Unit> {
    override fun invoke(
        view: View,
        paddingSnapshot: PaddingSnapshot,
        insets: ViewInsets,
    ) {
        f.currentInsets = insets
        // This is the bottom inset plus the screen side margin, or the inset alone without a
        // context; for example, 24 + 16 gives 40.
        f.sheetBehavior.bottomInset =
            f.currentInsets.bottom +
                    (f.context?.getScreenSideMargin() ?: 0)
        f.sheetBehavior.fullScreenTop = f.currentInsets.top
        // The other margins keep their current values.
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                leftMargin,
                insets.top,
                rightMargin,
                bottomMargin,
            )
        }
    }
}
