/*
 * Inflates the base sheet layout, attaches it to the parent when asked, and wraps it in a binding
 * once its content frame and title view are found; otherwise it throws, naming the missing view.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.ixvolix.belvotra.R
import databinding.SheetCreateMyPlaceBaseBinding

internal object SheetBaseInflater : (LayoutInflater, ViewGroup?, Boolean) -> SheetCreateMyPlaceBaseBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SheetCreateMyPlaceBaseBinding {
        // The view is always inflated detached and added by hand below; with attachToParent set,
        // parent must be non-null or the !! throws.
        val view = inflater.inflate(R.layout.sheet_create_my_place_base, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // Both child views are required; the first missing one is reported
        var id = R.id.content
        val content = ViewBindings.findChildViewById<FrameLayout>(view, R.id.content)
        if (content != null) {
            id = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
            if (title != null) {
                return SheetCreateMyPlaceBaseBinding(view as LinearLayout, content, title)
            }
        }
        // Example: the content frame is found but the title is not, so id has moved to R.id.title
        // and that name is reported.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
