/*
 * Sets the view model's loaded flag to true; nothing here resets it.
 */
package com.ixvolix.transport.home.ui

internal fun markLoaded(viewModel: HomeViewModel) {
    viewModel.isLoaded.value = true
}
