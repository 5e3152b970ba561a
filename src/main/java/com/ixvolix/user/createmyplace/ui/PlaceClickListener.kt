/*
 * Click handler that launches onSelectPlace for its place in the screen spec's coroutineScope, so
 * the click returns before the selection work finishes.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View
import com.ixvolix.commons.search.domain.Searchable
import kotlinx.coroutines.launch

internal class PlaceClickListener(
    private val fragment: CreateMyPlaceFragment,
    private val place: Searchable.Place
) : (View) -> Unit {

    override fun invoke(view: View) {
        val screenSpec = fragment.screenSpec
        screenSpec.coroutineScope.launch { onSelectPlace(screenSpec, place) }
    }
}
