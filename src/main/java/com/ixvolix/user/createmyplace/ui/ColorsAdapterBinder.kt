/*
 * Binds one colour choice into a selection cell: the item's flag sets the selected state, its
 * colour tints the image, and a tap goes to the fragment.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.binding.setDebouncedClickListener
import app.createplace.AddressColorUi
import databinding.CreateMyPlaceSelectionBinding

internal class ColorsAdapterBinder(private val fragment: CreateMyPlaceFragment) : (AddressColorUi, CreateMyPlaceSelectionBinding, Int) -> Unit {
    override fun invoke(item: AddressColorUi, binding: CreateMyPlaceSelectionBinding, position: Int) {
        binding.selection.isSelected = item.selected
        binding.selection.setColorFilter(item.color.color)
        // A new listener is made on every bind, so a recycled cell reports the item it now shows.
        binding.root.setDebouncedClickListener(ColorClickListener(fragment, item))
    }
}
