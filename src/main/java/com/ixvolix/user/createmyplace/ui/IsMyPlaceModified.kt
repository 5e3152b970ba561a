/*
 * Tells whether the form differs from the stored place in icon, color, name or description.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.user.AddressColors
import icons.fromValue

private fun isMyPlaceModified(
    selectedIcon: AddressIcon?,
    argb: AddressColors?,
    name: String,
    description: String,
    it: CreateMyPlaceViewModel
) =
    selectedIcon != AddressIcon.fromValue(it.myPlace.icon)
            || argb == null || argb.argb != it.myPlace.argb || name != it.myPlace.name || description != it.myPlace.description
