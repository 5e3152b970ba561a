/*
 * Save needs every field filled, and for an existing place also a selected place.
 */
package com.ixvolix.user.createmyplace.ui

private fun isSaveButtonEnabled(
    allFieldsFilled: Boolean,
    placeSelected: Boolean,
    it: CreateMyPlaceViewModel
) =
    allFieldsFilled && (!it.isExistingPlace || placeSelected)
