/*
 * Click handler that forwards any tap to the screen spec's onBackClicked.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View

internal class SearchBackClick(
    private val fragment: CreateMyPlaceFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.getScreenSpec().onBackClicked()
    }
}
