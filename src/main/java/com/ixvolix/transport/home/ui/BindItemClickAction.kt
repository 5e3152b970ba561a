/*
 * This click handler forwards any view click to the view model's add-place action.
 */
package com.ixvolix.transport.home.ui

import android.view.View

internal class BindItemClickAction(
    private val f: HomeFragment,
) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        f.viewModel.onAddPlaceClick()
    }
}
