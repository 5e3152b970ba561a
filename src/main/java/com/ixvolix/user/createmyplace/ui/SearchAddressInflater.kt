/*
 * Inflates the search-address sheet layout by hand and builds its binding from the root plus nine
 * child views looked up by ID. If any view is missing, it fails at once and names that view's
 * resource.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixvolix.belvotra.R
import databinding.SheetCreateMyPlaceSectionSearchAddressBinding

internal fun inflateSearchAddressBinding(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
): SheetCreateMyPlaceSectionSearchAddressBinding {
    // Inflation never attaches, so the parent only supplies layout params; attaching happens
    // separately below.
    val root = inflater.inflate(
        R.layout.sheet_create_my_place_section_search_address,
        parent,
        false
    )

    if (attachToParent) {
        // A null parent with attachToParent set to true throws a NullPointerException here.
        parent!!.addView(root)
    }

    // If the layout root is not a FrameLayout, the cast throws a ClassCastException.
    return SheetCreateMyPlaceSectionSearchAddressBinding(
        root as FrameLayout,
        root.findRequiredView(R.id.layout_no_results),
        root.findRequiredView(R.id.place_progress_bar),
        root.findRequiredView(R.id.place_progress_scrim),
        root.findRequiredView(R.id.progress_bar),
        root.findRequiredView(R.id.search_edit_text),
        root.findRequiredView(R.id.search_left_image),
        root.findRequiredView(R.id.search_result_list),
        root.findRequiredView(R.id.search_right_image),
        root.findRequiredView(R.id.select_on_map)
    )
}

/**
 * T is inferred from each binding parameter. A null lookup becomes a NullPointerException naming
 * the ID's resource.
 */
private fun <T : View> View.findRequiredView(id: Int): T {
    return findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
}
