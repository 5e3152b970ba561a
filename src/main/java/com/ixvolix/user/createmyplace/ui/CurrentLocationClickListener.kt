/*
 * Click handler that makes the fragment's current-location helper refresh on each click.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View

class CurrentLocationClickListener(
    private val fragment: CreateMyPlaceFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.currentLocationUiHelper.value.refresh()
    }
}
