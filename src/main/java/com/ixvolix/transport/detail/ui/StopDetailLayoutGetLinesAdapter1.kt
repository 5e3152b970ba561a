package com.ixvolix.transport.detail.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixvolix.transport.databinding.StopDetailLinesItemBinding

/**
 * Inflates a [StopDetailLinesItemBinding] for an item of the lines list, with [parent] as the
 * parent of the new view.
 *
 * @param parent The [ViewGroup] that our newly inflated views should be attached to when added to
 * the hierarchy.
 * @param viewType The view type of the new view.
 *
 * @return The binding of the newly created view.
 */
internal fun StopDetailLayout.getLinesAdapter1(
    parent: ViewGroup,
    viewType: Int,
): ViewBinding {
    // We inflate the [View] from our view binding
    val binding: StopDetailLinesItemBinding =
            StopDetailLinesItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                /*attachToParent=*/false,
            )

    // Inflated against parent for its layout params but left unattached, since the list adds the
    // view itself; viewType is unused, so every row shares this layout.
    return binding
}
