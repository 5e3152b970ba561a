/*
 * Closes the sheet: a click on the given view calls the fragment's hideSheet.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View

internal class InitBottomSheetClose(private val fragment: CreateMyPlaceFragment) : (View) -> Unit {
    override fun invoke(it: View) = fragment.hideSheet()
}
