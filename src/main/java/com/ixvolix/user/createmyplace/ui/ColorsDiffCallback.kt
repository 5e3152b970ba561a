package com.ixvolix.user.createmyplace.ui

import app.createplace.AddressColorUi

internal object ColorsDiffCallback : (AddressColorUi, AddressColorUi) -> Boolean {
    /**
     * Compares by colour: a newly built item of the same colour counts as the same one; the
     * adapter's content check then rebinds a changed selection.
     */
    override fun invoke(oldItem: AddressColorUi, newItem: AddressColorUi): Boolean = oldItem.addressColor == newItem.addressColor
}
