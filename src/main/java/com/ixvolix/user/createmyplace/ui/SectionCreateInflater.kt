/*
 * Inflates the create section of the my-place sheet and builds its binding by looking up each
 * required child by id. The address, colour, icon and tag titles and the sheet layout are only
 * checked for presence. The two text fields, two lists, the delete button, the edit layout and
 * both save buttons go into the binding. The root must be a NestedScrollView. The first child not
 * found aborts with an exception naming its resource.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.ixvolix.belvotra.R
import com.ixvolix.user.databinding.SheetCreateMyPlaceSectionCreateBinding

object SectionCreateInflater {

    fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): SheetCreateMyPlaceSectionCreateBinding {
        // Inflating with attach set to false still lets the container, when given, supply layout
        // params for the root; attaching is done by hand below.
        val view = inflater.inflate(R.layout.sheet_create_my_place_section_create, container, false)
        if (attachToParent) {
            // With attachToParent true the container must be non-null or the !! throws
            // NullPointerException; the view is added before any lookup, so it stays in the
            // container if a later lookup throws.
            container!!.addView(view)
        }

        // Every required child is looked up in turn; the first missing one is reported by its id
        var id = R.id.address
        val address = ViewBindings.findChildViewById<EditText>(view, R.id.address)
        if (address != null) {
            id = R.id.address_title
            // Title views are only required to exist; their references are dropped.
            if (ViewBindings.findChildViewById<TextView>(view, R.id.address_title) != null) {
                id = R.id.color_list
                val colorList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.color_list)
                if (colorList != null) {
                    id = R.id.color_title
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.color_title) != null) {
                        id = R.id.delete_highlight_place_button
                        val deleteButton = ViewBindings.findChildViewById<Button>(view, R.id.delete_highlight_place_button)
                        if (deleteButton != null) {
                            id = R.id.icon_list
                            val iconList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.icon_list)
                            if (iconList != null) {
                                id = R.id.icon_title
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.icon_title) != null) {
                                    id = R.id.layout_edit_my_place
                                    val layoutEdit = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_edit_my_place)
                                    if (layoutEdit != null) {
                                        id = R.id.save_highlight_place_button
                                        val saveButton = ViewBindings.findChildViewById<Button>(view, R.id.save_highlight_place_button)
                                        if (saveButton != null) {
                                            id = R.id.save_highlight_place_button_short
                                            val saveShort = ViewBindings.findChildViewById<Button>(view, R.id.save_highlight_place_button_short)
                                            if (saveShort != null) {
                                                id = R.id.sheet_layout
                                                // The sheet layout is likewise required but not
                                                // kept.
                                                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.sheet_layout) != null) {
                                                    id = R.id.tag
                                                    val tag = ViewBindings.findChildViewById<EditText>(view, R.id.tag)
                                                    if (tag != null) {
                                                        id = R.id.tag_title
                                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tag_title) != null) {
                                                            // Casting the root fails with ClassCastException if
                                                            // the layout's root is not a NestedScrollView.
                                                            return SheetCreateMyPlaceSectionCreateBinding(
                                                                view as NestedScrollView, address, colorList, deleteButton, iconList, layoutEdit, saveButton, saveShort, tag
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last lookup tried: if every child up to tag exists but tag is absent, the
        // message names R.id.tag.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
