/*
 * Casts the view model's navigation controller to MarkerClickListener; a value of another type
 * throws.
 */
package com.ixvolix.transport.around.ui

import app.home.map.MarkerClickListener

internal class NavigationControllerGetter(private val viewModel: AroundDetailViewModelImpl) {
    operator fun invoke() = (viewModel.navControllerGetter()
            as MarkerClickListener)
}
