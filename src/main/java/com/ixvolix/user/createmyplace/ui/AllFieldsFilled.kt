/*
 * Decides whether the place form is complete: icon and colors chosen, name and description
 * non-empty, whitespace-only text included.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.user.AddressColors

private fun allFieldsFilled(
    selectedIcon: AddressIcon?,
    colors: AddressColors?,
    name: String,
    description: String
) =
    selectedIcon != null && colors != null && name.isNotEmpty() && description.isNotEmpty()
