/*
 * Builds a FavoriteAddress from the current selections, passes it to the create use case, then
 * navigates back.
 */
package com.ixvolix.user.createmyplace.ui

import app.favorites2.FavoriteAddress
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.user.AddressColors

internal suspend fun CreateMyPlaceViewModel.saveHighlightPlace() {
    // If no icon or colour was chosen, Flag and Green are used, so the saved entry always has
    // both.
    val icon = selectedIcon.value ?: AddressIcon.Flag
    val appColor = selectedColor.value ?: AddressColors.Green
    val coordinates = selectedLocation.value

    createMyPlaceUseCase.invoke(
        FavoriteAddress(
            myPlace.id,
            placeName.value,
            selectedAddressFlow.value,
            coordinates.latitude,
            coordinates.longitude,
            icon,
            appColor.argb,
            myPlace.position
        )
    )
    // Runs only after invoke returns, so if the save throws, the back navigation is skipped.
    onBackClicked()
}
