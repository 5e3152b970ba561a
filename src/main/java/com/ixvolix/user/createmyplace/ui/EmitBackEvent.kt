/*
 * Signals back navigation by emitting Unit into the view model's backEvents.
 */
package com.ixvolix.user.createmyplace.ui

internal suspend fun CreateMyPlaceViewModel.emitBackEvent() {
    backEvents.emit(Unit)
}
