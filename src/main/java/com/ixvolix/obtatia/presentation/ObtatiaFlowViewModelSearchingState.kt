/*
 * Returns the given searching flag unchanged through a suspending call.
 */
package com.ixvolix.obtatia.presentation

private class ObtatiaFlowViewModelSearchingState {
    suspend operator fun invoke(searching: Boolean) = searching
}
