/*
 * Overwrites addressText, the fallback value that mapAddressTextSelect returns.
 */
package com.ixvolix.user.createmyplace.ui

internal suspend fun CreateMyPlaceViewModel.storeMapAddressText(address: String) {
    addressText = address
}
