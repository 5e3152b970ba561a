/*
 * Binds one icon choice into a selection cell: the item's flag sets the selected state, its icon
 * picks the image resource, and a tap goes to the fragment.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.binding.setDebouncedClickListener
import app.createplace.AddressIconUi
import databinding.CreateMyPlaceSelectionBinding
import perflog.iconResource

internal class IconsAdapterBinder(private val fragment: CreateMyPlaceFragment) : (AddressIconUi, CreateMyPlaceSelectionBinding, Int) -> Unit {
    override fun invoke(item: AddressIconUi, binding: CreateMyPlaceSelectionBinding, position: Int) {
        binding.selection.isSelected = item.selected
        binding.image.setImageResource(item.icon.iconResource)
        // A new listener is made on every bind, so a recycled cell reports the item it now shows.
        binding.root.setDebouncedClickListener(IconClickListener(fragment, item))
    }
}
