/*
 * On click, hides the keyboard and then pushes the select-on-map state. Unlike the map-tap
 * handler, it pushes even when that state is already current.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View
import extensions.hideKeyboard

internal class SelectOnMapClick(
    private val fragment: CreateMyPlaceFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.hideKeyboard()
        fragment.getScreenSpec()
            .pushScreenState(MyPlaceState.SelectAddressOnMap)
    }
}
