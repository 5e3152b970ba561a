/*
 * Forwards each emitted icon-and-colours pair to the fragment, which applies it to the selection
 * pin of the given layout binding.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.user.AddressColors
import databinding.FragmentCreateMyPlaceBinding
import kotlinx.coroutines.flow.FlowCollector

class AddressStyleCollector(
    private val fragment: CreateMyPlaceFragment,
    private val binding: FragmentCreateMyPlaceBinding,
) : FlowCollector<Pair<AddressIcon, AddressColors>> {
    /**
     * The pair holds the icon first and the colours second, but applyAddressIcon takes them in the
     * reverse order.
     */
    override suspend fun emit(value: Pair<AddressIcon, AddressColors>) = fragment.applyAddressIcon(binding.selectionPin, value.second, value.first)
}
