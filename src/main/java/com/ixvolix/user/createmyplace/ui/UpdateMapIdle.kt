/*
 * Re-enables address selection, then emits a flag that is the opposite of the idle argument.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Boolean>.updateMapIdle(
    it: CreateMyPlaceViewModel,
    idle: Boolean
) {
    it.addressSelectable.value = true
    if (idle) {
        emit(false)
    } else {
        // When idle is false, outside ShowDetail true comes after 1500 ms; in ShowDetail it comes
        // at once.
        val delay = if (it.screenStateFlow.value != MyPlaceState.ShowDetail) {
            1500L
        } else {
            0L
        }
        delay(delay)
        emit(true)
    }
}
