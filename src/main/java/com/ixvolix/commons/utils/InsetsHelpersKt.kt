/*
 * Builds an InsetsListener from the inset types, a callback and the view's starting padding and
 * margins, then registers it on the view; the two helpers supply callbacks that turn insets into
 * margins.
 */
package com.ixvolix.commons.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import listener.InsetsListener
import state.InitialState

fun applyInsets(
    view: View,
    // 7 = status, navigation and caption bars
    insetTypes: Set<Int> = setOf(7),
    applyInsets: (View, InitialState, Insets) -> Unit
) {
    // The snapshot is taken once, at registration; a view without margin layout params records 0
    // for each margin.
    val initialState = InitialState(
        paddingLeft = view.paddingLeft,
        paddingTop = view.paddingTop,
        paddingRight = view.paddingRight,
        paddingBottom = view.paddingBottom,
        marginLeft = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
        marginTop = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
        marginRight = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
        marginBottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    )

    val listener = InsetsListener(insetTypes, applyInsets, initialState)
    // This replaces any insets listener already set on this view.
    ViewCompat.setOnApplyWindowInsetsListener(view, listener)
}

fun drawBelowStatusBar(view: View) {
    applyInsets(view) { v, _, insets ->
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            insets.top,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )
        // Assigning the params back makes the view lay out again with the new margin.
        v.layoutParams = layoutParams
    }
}

fun drawBetweenSystemBars(view: View) {
    applyInsets(view) { v, _, insets ->
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        // The side margins stay as they are, and the top and bottom margins become the raw insets
        // rather than the saved starting margins plus the insets.
        layoutParams.setMargins(
            layoutParams.leftMargin,
            insets.top,
            layoutParams.rightMargin,
            insets.bottom
        )
        v.layoutParams = layoutParams
    }
}
