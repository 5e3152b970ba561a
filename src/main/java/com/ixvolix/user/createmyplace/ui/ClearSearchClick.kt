/*
 * Click handler that empties the screen spec's search query, whichever view was clicked.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View

internal class ClearSearchClick(
    private val fragment: CreateMyPlaceFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.getScreenSpec().searchQuery.value = ""
    }
}
