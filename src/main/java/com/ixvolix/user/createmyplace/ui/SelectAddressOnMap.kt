/*
 * Commits the map pick as the selected address and location, removes SearchAddress from the
 * backstack, then goes back.
 */
package com.ixvolix.user.createmyplace.ui

internal fun CreateMyPlaceViewModel.selectAddressOnMapUpdate() {
    selectedAddress.value = addressTextFlow.value
    selectedLocation.value = markerLocation.value
    screenBackstack.value =
        screenBackstack.value.filter { it != MyPlaceState.SearchAddress }
    onBackClicked()
}
