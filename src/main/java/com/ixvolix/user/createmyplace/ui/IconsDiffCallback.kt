package com.ixvolix.user.createmyplace.ui

import app.createplace.AddressIconUi

internal object IconsDiffCallback : (AddressIconUi, AddressIconUi) -> Boolean {
    /**
     * Compares by icon: a newly built item of the same icon counts as the same one; the adapter's
     * content check then rebinds a changed selection.
     */
    override fun invoke(oldItem: AddressIconUi, newItem: AddressIconUi): Boolean = oldItem.icon == newItem.icon
}
