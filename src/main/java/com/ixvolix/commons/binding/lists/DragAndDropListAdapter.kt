/*
 * Shows a list through GenericListAdapter's diffing, view types and binding creation, and acts as
 * a SwipeCallback.Listener that hands drag events to caller lambdas: moves go to onItemMove, the
 * end of a drag to onRowClear, and binding to onBindItem along with the holder.
 */
package com.ixvolix.commons.binding.lists

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ui.swipe.BindingViewHolder
import ui.swipe.SwipeCallback

/**
 * [GenericListAdapter] with a simple implementation of [SwipeCallback.Listener]
 * intended for list adapters that require states about view dragging.
 */
class DragAndDropListAdapter<T, Binding : ViewBinding>(
    getViewType: (T) -> Int = { DEFAULT_VIEW_TYPE },
    getViewBinding: (ViewGroup, Int) -> Binding,
    areItemsSame: (T, T) -> Boolean,
    areItemContentsEqual: (T, T) -> Boolean = { old, new -> old == new },
    private val onBindItem: (
        (item: T, domainView: Binding, position: Int, holder: BindingViewHolder<T, Binding>) -> Unit
    )? = null,
    private val onItemMove: (Int, Int, RecyclerView.ViewHolder, RecyclerView.ViewHolder) -> Unit,
    private val onRowClear: () -> Unit
) : GenericListAdapter<T, Binding>(getViewType, getViewBinding, areItemsSame, areItemContentsEqual), SwipeCallback.Listener {
    companion object {
        private const val DEFAULT_VIEW_TYPE = 0
    }

    // Called when a dragged row is released; the holder itself is not passed on.
    override fun onItemCleared(viewHolder: BindingViewHolder<*, *>) {
        onRowClear()
    }

    // Selecting a row has no effect here.
    override fun onItemSelected(viewHolder: BindingViewHolder<*, *>) {
    }

    override fun onItemMoved(
        fromPosition: Int,
        toPosition: Int,
        fromViewHolder: RecyclerView.ViewHolder,
        toViewHolder: RecyclerView.ViewHolder
    ) {
        // The adapter does not reorder its own list here, so the caller must handle the move.
        onItemMove(fromPosition, toPosition, fromViewHolder, toViewHolder)
    }

    // Replaces the parent's binding so onBindItem also gets the holder; the parent's onBind is
    // never set by this class.
    override fun onBindViewHolder(holder: BindingViewHolder<T, Binding>, position: Int) {
        val item = getItem(position)
        onBindItem?.invoke(item, holder.binding, position, holder)
    }
}
