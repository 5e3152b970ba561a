/*
 * Uses the stop navigation argument of a PublicServiceDetailFragment as the Identifiable id.
 */
package com.ixvolix.belvotra.di

import androidx.navigation.fragment.navArgs
import app.stop.Identifiable
import app.stop.PublicServiceDetailFragmentArgs
import com.ixvolix.transport.detail.ui.PublicServiceDetailFragment

class PublicServiceIdentifiable(fragment: PublicServiceDetailFragment) : Identifiable {
    private val args = fragment.navArgs<PublicServiceDetailFragmentArgs>()
    /**
     * Read during construction, so the fragment's arguments bundle must already be set.
     */
    private val stop: String = args.value.stop

    override val id: String
        get() = stop
}
