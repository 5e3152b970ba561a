package ui.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeCallback(
    private val listener: Listener,
) : ItemTouchHelper.Callback() {

    /**
     * Fixed at false, and d() returns it unchanged.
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
    override fun a(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.a(recyclerView, viewHolder)
        (viewHolder as? BindingViewHolder<*, *>)?.run {
            listener.onItemCleared(this)
        }
    }

    override fun d() = dragEnabled

    override fun f(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ) {
        // Passes the d() results of both holders, followed by the holders themselves.
        listener.onItemMoved(
            viewHolder.d(),
            target.d(),
            viewHolder,
            target,
        )
    }

    override fun g(viewHolder: RecyclerView.ViewHolder?, direction: Int) {
        // Direction 0 is ignored. Any other direction reports selection, but only for
        // BindingViewHolder instances.
        if (direction == 0) return
        (viewHolder as? BindingViewHolder<*, *>)?.run {
            listener.onItemSelected(this)
        }
    }

    /**
     * Does nothing and never calls the superclass implementation.
     */
    override fun b(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ) = Unit

    /**
     * Does nothing and never calls the superclass implementation.
     */
    override fun h(viewHolder: RecyclerView.ViewHolder) = Unit
}
