/*
 * Passes the enabled flag straight to the view model's dynamic-data use case.
 */
package com.ixvolix.transport.home.ui

internal suspend fun forwardDynamicEnabled(viewModel: HomeViewModel, it: Boolean) {
    viewModel.dynamicDataEnabledUseCase(it)
}
