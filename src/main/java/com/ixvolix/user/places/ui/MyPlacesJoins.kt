package com.ixvolix.user.places.ui

import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.logic.getIconRes
import com.ixvolix.core.utils.TextWrapper
import items.MyPlaceItem

// My places' screen (MyPlacesFragment) and view model (MyPlacesViewModel) come from revisions that name a row's
// members differently: these are the view model's rows under the screen's names.

typealias FavoriteAddressUiModel = MyPlaceItem

val MyPlaceItem.name: TextWrapper get() = title
val MyPlaceItem.address: TextWrapper get() = subtitle
val MyPlaceItem.iconRes: Int get() = icon
val MyPlaceItem.isDisabled: Boolean get() = isMissing

/** The drawable of a place's icon. */
fun AddressIcon.toIconRes(): Int = getIconRes()
