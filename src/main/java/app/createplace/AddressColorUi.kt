/*
 * UI pairing of an address color with whether it is selected.
 */
package app.createplace

import com.ixvolix.commons.user.AddressColors

data class AddressColorUi(
    val addressColor: AddressColors,
    val isSelected: Boolean
)
