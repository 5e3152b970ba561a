package draganddrop

import androidx.recyclerview.widget.RecyclerView
import app.touch.DragHandleBinder
import app.touch.ListBinders
import com.ixvolix.commons.binding.lists.DragAndDropListAdapter
import kotlinx.coroutines.flow.Flow

/** Binds a vertical list whose rows are dragged by their handles (the sort screen's tabs). */
object DragAndDropBinder {
    /** Shows [items] in [view] through [adapter], with the binders' view lifecycle; the rows' handles attach to what it returns. */
    fun <T> bind(binders: ListBinders, view: RecyclerView, items: Flow<List<T>>, adapter: DragAndDropListAdapter<T, *>): DragHandleBinder =
        ListBinders.ListBinderDefaults.bindDragAndDropItemsDefault(binders, view, items, adapter)
}
