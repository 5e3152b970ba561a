package ui.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeCallback(
    private val listener: Listener,
) : ItemTouchHelper.Callback() {

    /**
     * Fixed at false, and isLongPressDragEnabled() returns it unchanged.
     */
    private val dragEnabled = false

    interface Listener {
        fun onItemSelected(holder: BindingViewHolder<*, *>)
        fun onItemCleared(holder: BindingViewHolder<*, *>)

        fun onItemMoved(
            fromPos: Int,
            toPos: Int,
            from: RecyclerView.ViewHolder,
            to: RecyclerView.ViewHolder,
        )
    }

    /**
     * Calls the superclass first, then reports only BindingViewHolder instances. Other holders are
     * ignored.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? BindingViewHolder<*, *>)?.run {
            listener.onItemCleared(this)
        }
    }

    override fun isLongPressDragEnabled() = dragEnabled

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // Passes the adapter positions of both holders, followed by the holders themselves.
        listener.onItemMoved(
            viewHolder.bindingAdapterPosition,
            target.bindingAdapterPosition,
            viewHolder,
            target,
        )
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, direction: Int) {
        // Action state 0 (idle) is ignored. Any other direction reports selection, but only for
        // BindingViewHolder instances.
        if (direction == 0) return
        (viewHolder as? BindingViewHolder<*, *>)?.run {
            listener.onItemSelected(this)
        }
    }

    /**
     * Items are dragged up and down; swiping is off.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ) = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    /**
     * Does nothing and never calls the superclass implementation.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
