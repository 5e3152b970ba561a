/*
 * Click handler that first resets the home view model's search query to empty, then closes search.
 */
package com.ixvolix.transport.home.ui

import android.view.View

internal class HomeFragmentSearchSheetDismissClick(private val fragment: HomeFragment) : kotlin.jvm.functions.Function1<
        View, Unit> {
    override fun invoke(it: View) {
        fragment.viewModel().searchQuery.value = ""
        fragment.viewModel().closeSearch()
    }
}
