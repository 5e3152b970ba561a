/*
 * Collects icon-and-colour pairs for the detail sheet, setting the place icon's image and tinting
 * its background with the colour's ARGB value.
 */
package com.ixvolix.user.createmyplace.ui

import androidx.core.graphics.drawable.DrawableCompat
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.user.AddressColors
import com.ixvolix.user.databinding.SheetMyPlaceDetailBinding
import kotlinx.coroutines.flow.FlowCollector
import resutils.iconRes

internal class ShowDetailAddressCollector(
    private val binding: SheetMyPlaceDetailBinding
) : FlowCollector<Pair<AddressIcon?, AddressColors?>> {
    override suspend fun emit(value: Pair<AddressIcon?, AddressColors?>) {
        value.let { (i, c) ->
            if (i != null && c != null) {
                binding.placeIcon.setImageResource(
                    iconRes(i)
                )
                DrawableCompat.setTint(binding.placeIcon.background, c.argb)
            }
        }
    }
}
