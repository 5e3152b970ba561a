/*
 * Click handler that stores its address icon entry's icon as the selected icon in the fragment's
 * screen spec.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View
import app.createplace.AddressIconUi

internal class AddressIconClickListener(
    private val fragment: CreateMyPlaceFragment,
    private val item: AddressIconUi
) : (View) -> Unit {

    override fun invoke(view: View) {
        val screenSpec = fragment.screenSpec
        screenSpec.selectedIcon.value = item.icon
    }
}
