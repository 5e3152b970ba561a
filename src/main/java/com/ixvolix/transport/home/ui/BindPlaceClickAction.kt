/*
 * This click handler is bound to one Place, and any click on the view reports that place to the
 * view model.
 */
package com.ixvolix.transport.home.ui

import android.view.View
import com.ixvolix.transport.home.ui.MyPlaceUiData.Place

internal class BindPlaceClickAction(
    private val f: HomeFragment,
    private val item: Place,
) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        f.viewModel.onPlaceClick(item)
    }
}
