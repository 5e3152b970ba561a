/*
 * Builds the info window view for a map marker. A StopAccessModel tag fills the given binding with
 * the stop name, a localized type label and a type icon, and returns the binding's root. Any other
 * tag returns null.
 */
package com.ixvolix.transport.home.ui

import androidx.viewbinding.ViewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.ui.CustomInfoWindowView
import com.ixvolix.transport.databinding.LayoutInfoWindowAccessBinding
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.domain.models.StopAccessType
import mapper.ErrorMapper

private class BindMapInfoWindow(private val fragment: HomeFragment) :
    Function2<MapMarker, ViewBinding, CustomInfoWindowView?> {
    override fun invoke(mapMarker: MapMarker, viewBinding: ViewBinding): CustomInfoWindowView? {
        return when (val tag = mapMarker.tag) {
            is StopAccessModel -> {
                // The cast expects the caller to pass a LayoutInfoWindowAccessBinding; any other
                // binding throws ClassCastException.
                with(viewBinding as LayoutInfoWindowAccessBinding) {
                    titleText.text = tag.name
                    typeText.text = ErrorMapper.toTextWrapper(tag.type).resolve(fragment.resources)
                    // This when covers every StopAccessType, so adding an enum constant breaks
                    // compilation until it is given an icon.
                    val icon = when (tag.type) {
                        StopAccessType.ELEVATOR -> R.drawable.ic_elevator
                        StopAccessType.STAIRS -> R.drawable.ic_stairs
                    }
                    // Only the start drawable is set; the zeros clear the top, end and bottom
                    // slots.
                    typeText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)

                    root
                }
            }

            else -> null
        }
    }
}
