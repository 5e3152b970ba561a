package com.ixvolix.user.createmyplace.ui

import app.createplace.AddressIconUi

internal object IconsDiffCallback : (AddressIconUi, AddressIconUi) -> Boolean {
    /**
     * Compares by instance: an equal but newly built item counts as a different one.
     */
    override fun invoke(oldItem: AddressIconUi, newItem: AddressIconUi): Boolean = oldItem === newItem
}
