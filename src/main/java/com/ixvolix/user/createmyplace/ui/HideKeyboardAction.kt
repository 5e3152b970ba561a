/*
 * Hides the soft keyboard through the fragment each time it is invoked.
 */
package com.ixvolix.user.createmyplace.ui

import extensions.hideKeyboard

internal class HideKeyboardAction(private val fragment: CreateMyPlaceFragment) : () -> Unit {
    override fun invoke() {
        fragment.hideKeyboard()
    }
}
