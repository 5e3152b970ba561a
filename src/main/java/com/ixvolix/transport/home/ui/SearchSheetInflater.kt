/*
 * Stateless inflater function that builds the search-and-container sheet binding. It delegates to
 * the binding's inflate with the given inflater, parent and attach flag unchanged.
 */
package com.ixvolix.transport.home.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.SheetSearchAndContainerBinding

internal object HomeFragmentSearchSheetInflater : kotlin.jvm.functions.Function3<LayoutInflater, ViewGroup?, Boolean, SheetSearchAndContainerBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SheetSearchAndContainerBinding {
        return SheetSearchAndContainerBinding.inflate(inflater, parent, attachToParent)
    }
}
