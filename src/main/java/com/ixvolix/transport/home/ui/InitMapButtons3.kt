/*
 * Click handler that toggles search. It reads the current open state once, then calls closeSearch
 * if search is open, otherwise openSearch.
 */
package com.ixvolix.transport.home.ui

import android.view.View

internal class HomeFragmentInitMapButtons3(private val fragment: HomeFragment) : kotlin.jvm.functions.Function1<
        View, Unit> {
    override fun invoke(it: View) {
        if (fragment.viewModel().isSearchOpen().value) {
            fragment.viewModel().closeSearch()
        } else {
            fragment.viewModel().openSearch()
        }
    }
}
