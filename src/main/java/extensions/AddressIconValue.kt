package extensions

import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.logic.getIconRes

/**
 * The icon a place carries in MyPlace.icon: the home map passes the icon's ordinal, My places' rows the icon's drawable
 * (MyPlacesFragment); a value that is neither is the flag.
 */
fun AddressIcon.Companion.fromValue(value: Int): AddressIcon =
    AddressIcon.values().firstOrNull { it.getIconRes() == value } ?: AddressIcon.values().getOrElse(value) { AddressIcon.Flag }
