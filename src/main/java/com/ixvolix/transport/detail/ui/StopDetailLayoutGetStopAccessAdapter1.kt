package com.ixvolix.transport.detail.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixvolix.transport.databinding.StopDetailAccessItemBinding

/**
 * Inflates a [StopDetailAccessItemBinding] for an item of the stop accesses list, with [parent]
 * as the parent of the new view.
 *
 * @param parent The [ViewGroup] that our newly inflated views should be attached to when added to
 * the hierarchy.
 * @param viewType The view type of the new view.
 *
 * @return The binding of the newly created view.
 */
internal fun StopDetailLayout.getStopAccessAdapter1(
    parent: ViewGroup,
    viewType: Int,
): ViewBinding =
        // We inflate the [View] from our view binding
        StopDetailAccessItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            /*attachToParent=*/false,
        )
