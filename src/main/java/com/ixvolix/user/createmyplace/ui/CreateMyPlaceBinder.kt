/*
 * Builds the create-my-place fragment binding from an already inflated root view by looking up
 * each required child by id. The logo is only checked for presence. The sheet, both floating
 * buttons, the map, the moving-buttons layout and the selection pin are handed to the binding. The
 * root itself must be a CoordinatorLayout. The first child not found aborts binding with an
 * exception naming its resource.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import android.widget.LinearLayout
import binding.BottomSheetBinding
import com.ixvolix.commons.ui.bottomsheet.BottomSheetContainer
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.belvotra.R
import com.ixvolix.user.databinding.FragmentCreateMyPlaceBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton

object CreateMyPlaceBinder {

    fun bind(view: View): FragmentCreateMyPlaceBinding {
        // Every required child is looked up in turn; the first missing one is reported by its id
        var id = R.id.amb_logo
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.amb_logo) != null) {
            id = R.id.bottom_sheet
            val bottomSheetView = ViewBindings.findChildViewById<View>(view, R.id.bottom_sheet)
            if (bottomSheetView != null) {
                // The bottom sheet view must be a BottomSheetContainer; any other type fails this
                // cast with ClassCastException, not with the missing-view error.
                val sheetRoot = bottomSheetView as BottomSheetContainer
                // The same container is passed as both view arguments of the sheet binding.
                val sheet = BottomSheetBinding(1, sheetRoot, sheetRoot)
                id = R.id.close_button
                val closeButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.close_button)
                if (closeButton != null) {
                    id = R.id.location_button
                    val locationButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.location_button)
                    if (locationButton != null) {
                        id = R.id.map
                        val map = ViewBindings.findChildViewById<MapView>(view, R.id.map)
                        if (map != null) {
                            id = R.id.moving_buttons_layout
                            val movingButtonsLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.moving_buttons_layout)
                            if (movingButtonsLayout != null) {
                                id = R.id.selection_pin
                                val selectionPin = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.selection_pin)
                                if (selectionPin != null) {
                                    // Casting the root fails with ClassCastException if the
                                    // layout's root is not a CoordinatorLayout.
                                    return FragmentCreateMyPlaceBinding(
                                        view as CoordinatorLayout, sheet, closeButton, locationButton, map, movingButtonsLayout, selectionPin
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last lookup tried, so if only the map is absent the message names
        // R.id.map.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
