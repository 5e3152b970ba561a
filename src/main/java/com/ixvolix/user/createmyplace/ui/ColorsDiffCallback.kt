package com.ixvolix.user.createmyplace.ui

import app.createplace.AddressColorUi

internal object ColorsDiffCallback : (AddressColorUi, AddressColorUi) -> Boolean {
    /**
     * Compares by instance: an equal but newly built item counts as a different one.
     */
    override fun invoke(oldItem: AddressColorUi, newItem: AddressColorUi): Boolean = oldItem === newItem
}
