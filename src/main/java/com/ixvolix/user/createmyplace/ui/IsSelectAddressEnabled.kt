/*
 * Address selection is allowed only with an unmodified map and a non-empty address.
 */
package com.ixvolix.user.createmyplace.ui

private fun isSelectAddressEnabled(address: String, mapModified: Boolean) =
    !mapModified && address.isNotEmpty()
