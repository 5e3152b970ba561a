/*
 * Inflates a search result row and checks that its icon, description, title and separator views
 * all exist before wrapping it. Only the title view and the root are kept in the binding, and the
 * view type argument is not used.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.ixvolix.belvotra.R
import app.binding.TextItemBinding

internal object SearchResultsViewHolderFactory : (ViewGroup, Int) -> TextItemBinding {
    override fun invoke(parent: ViewGroup, viewType: Int): TextItemBinding {
        // The parent supplies layout params, but the view is not attached here; attaching is left
        // to the caller.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_result_item, parent, false)
        // All child views of the layout are required; the first missing one is reported
        var id = R.id.icon
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon) != null) {
            id = R.id.search_description
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.search_description) != null) {
                id = R.id.search_title
                val searchTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.search_title)
                if (searchTitle != null) {
                    id = R.id.separator
                    if (ViewBindings.findChildViewById<View>(view, R.id.separator) != null) {
                        // The root is cast to ConstraintLayout, so a layout with a different root
                        // type fails here with ClassCastException.
                        return TextItemBinding(searchTitle, view as ConstraintLayout)
                    }
                }
            }
        }
        // Example: the icon and description are found but the title is not, so id is still
        // R.id.search_title and the message names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
