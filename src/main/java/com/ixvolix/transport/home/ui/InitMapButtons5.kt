/*
 * Click handler that passes each click to the view model's onMapButtonClick; it ignores the
 * clicked view.
 */
package com.ixvolix.transport.home.ui

import android.view.View

internal class HomeFragmentInitMapButtons5(private val fragment: HomeFragment) : kotlin.jvm.functions.Function1<
        View, Unit> {
    override fun invoke(it: View) {
        fragment.viewModel().onMapButtonClick()
    }
}
