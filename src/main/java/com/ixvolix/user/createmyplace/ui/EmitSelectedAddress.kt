/*
 * Turns a picked map location into a stream of address text by reverse lookup, showing a dialog
 * when the lookup fails.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.search.domain.SearchExpectedErrors
import kotlinx.coroutines.flow.FlowCollector
import result.Result

private suspend fun FlowCollector<String>.emitSelectedAddress(
    it: Location?,
    myThis: CreateMyPlaceViewModel
) {
    // Clears the shown address first, so a null location or failed lookup leaves it empty.
    emit("")
    if (it == null) {
        return
    }
    val reverseResult = myThis.getPlaceFromCoordinatesUseCase(it)
        .onSuccess { }
        .onFailure {
            // A missing place gets the informative dialog; any other error gets the generic
            // not-available dialog.
            when {
                it.matches(
                    SearchExpectedErrors.PlaceNotFound
                ) -> myThis.navigator.showDialog(
                    DialogData.Informative(
                        title = R.string.user_create_highlight_map_address_address_not_available_title,
                        description = R.string.user_create_highlight_map_address_address_not_existing_description
                    )
                )
                else -> {
                    myThis.showAddressNotAvailableDialog(true)
                }
            }
        }
    // Set after success and failure alike; updateMapIdle sets it back to true.
    myThis.addressSelectable.value = false

    if (reverseResult is Result.Success) {
        // A success with a null value or null address emits nothing more, leaving the empty
        // string.
        reverseResult.value?.address?.let {
            emit(it)
        }
    }
}
