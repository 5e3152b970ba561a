package app.touch

import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps the ItemTouchHelper built in bindDragAndDropItems, so handles start drags in that list.
 */
class DragHandleBinder(
    val itemTouchHelper: ItemTouchHelper
) {
    /**
     * Configura una vista como "handler" de arrastre en un ViewHolder.
     *
     * @param view La vista que actuará como handle de arrastre
     * @param viewHolder El ViewHolder que contiene la vista
     */
    fun bindDragHandle(view: ImageView, viewHolder: RecyclerView.ViewHolder) {
        // This replaces any touch listener already on the view, so rebinding a recycled holder
        // does not stack listeners.
        view.setOnTouchListener(DragStartListener(this, viewHolder))
    }

    /** The sort screen's name for [bindDragHandle]. */
    fun attach(view: ImageView, viewHolder: RecyclerView.ViewHolder) = bindDragHandle(view, viewHolder)
}
