/*
 * Sets the view model's loading flag to false; the service list passed in is not read.
 */
package com.ixvolix.transport.around.ui

private suspend fun servicesUiList2(viewModel: AroundDetailViewModelImpl, services: List<*>) : Unit  {
  viewModel.loadingState.value = false
}
