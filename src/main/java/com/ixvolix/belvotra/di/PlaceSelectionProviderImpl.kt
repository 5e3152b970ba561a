/*
 * Exposes the destination navigation argument of a RouteInputFragment as the
 * PlaceSelectionProvider's placeSelection.
 */
package com.ixvolix.belvotra.di

import androidx.navigation.fragment.navArgs
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.route.input.ui.RouteInputFragment
import routeinput.PlaceSelectionProvider
import routeinput.RouteInputFragmentArgs

class PlaceSelectionProviderImpl(fragment: RouteInputFragment) : PlaceSelectionProvider {
    private val args = fragment.navArgs<RouteInputFragmentArgs>()
    /**
     * Read once at construction, so placeSelection keeps returning this captured value on every
     * read.
     */
    private val destination: PlaceSelection = args.value.destination

    override val placeSelection: PlaceSelection
        get() = destination
}
