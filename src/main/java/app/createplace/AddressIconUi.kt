/*
 * UI pairing of an address icon with whether it is selected.
 */
package app.createplace

import com.ixvolix.commons.logic.AddressIcon

data class AddressIconUi(
    val icon: AddressIcon,
    val isSelected: Boolean
)
