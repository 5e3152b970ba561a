/*
 * A deferred callback that applies the held sheet state to the fragment, passing true as the flag.
 */
package com.ixvolix.transport.home.ui

import app.home.map.HomeSheetState

internal class HomeFragmentHandleStateTransition4(
    private val fragment: HomeFragment,
    private val state: HomeSheetState,
) : () -> Unit {
    override fun invoke() {
        fragment.setSheetState(state, true)
    }
}
