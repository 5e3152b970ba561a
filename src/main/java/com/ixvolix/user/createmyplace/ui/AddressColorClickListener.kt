/*
 * Click handler that stores its address colour entry's colour as the selected colour in the
 * fragment's screen spec.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View
import app.createplace.AddressColorUi

internal class AddressColorClickListener(
    private val fragment: CreateMyPlaceFragment,
    private val item: AddressColorUi
) : (View) -> Unit {

    override fun invoke(view: View) {
        val screenSpec = fragment.screenSpec
        screenSpec.selectedColor.value = item.addressColor
    }
}
