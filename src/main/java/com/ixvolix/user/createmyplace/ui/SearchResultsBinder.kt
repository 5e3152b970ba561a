/*
 * Shows a place's address as the row text and sends a tap on the row to the fragment together with
 * that place.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.search.domain.Searchable
import app.binding.TextItemBinding

internal class SearchResultsBinder(private val fragment: CreateMyPlaceFragment) : (Searchable.Place, TextItemBinding, Int) -> Unit {
    override fun invoke(place: Searchable.Place, binding: TextItemBinding, position: Int) {
        binding.text.text = place.address
        binding.root.setDebouncedClickListener(PlaceItemClickListener(fragment, place))
    }
}
