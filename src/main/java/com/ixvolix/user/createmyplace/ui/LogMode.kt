/*
 * Sends the state's mode to analytics; a state without a mode sends nothing.
 */
package com.ixvolix.user.createmyplace.ui

private suspend fun CreateMyPlaceViewModel.logMode(state: MyPlaceState) {
    state.mode?.let {
        analytics.track(it)
    }
}
