package com.ixvolix.commons.ui.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** Inflates a sheet's content into the sheet's root [container] and returns its binding; [peekViewId] is its card. */
fun <T : ViewBinding> getPeekBinding(
    container: ViewGroup,
    inflate: (LayoutInflater, ViewGroup, Boolean) -> T,
    peekViewId: Int,
): T = inflate(LayoutInflater.from(container.context), container, true).also {
    checkNotNull(it.root.findViewById(peekViewId)) { "The sheet's content has no card" }
}
