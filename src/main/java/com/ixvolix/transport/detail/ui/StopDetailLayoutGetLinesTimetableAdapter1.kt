package com.ixvolix.transport.detail.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixvolix.transport.databinding.SelectableTransportLineIconBinding

/**
 * Inflates a [SelectableTransportLineIconBinding] for an item of the timetable lines list.
 *
 * @param parent The [ViewGroup] that the new `View` will be added to after it is bound to an
 * adapter position.
 * @param viewType The view type of the new 'View'
 *
 * @return The binding of the newly inflated view.
 */
internal fun StopDetailLayout.getLinesTimetableAdapter1(
    parent: ViewGroup,
    viewType: Int,
): ViewBinding =
        // We inflate the [View] from our view binding
        SelectableTransportLineIconBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            /*attachToParent=*/false,
        )
