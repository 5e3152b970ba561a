/*
 * Casts each emitted value to Boolean and stores it in mapState, so a null or non-Boolean emission
 * throws.
 */
package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.FlowCollector

internal class HomeFragmentSetUpMapLambda32Observer1Collector( private val fragment: HomeFragment) : FlowCollector<Any?> {
  public override suspend fun emit(value: Any?) {
    fragment.viewModel.mapState.value = value as Boolean
    return Unit
  }
}
