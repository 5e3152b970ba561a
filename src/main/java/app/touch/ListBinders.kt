package app.touch

import androidx.recyclerview.widget.RecyclerView
import com.ixvolix.commons.binding.lists.DragAndDropListAdapter
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.ui.BaseFragment
import kotlinx.coroutines.flow.Flow

/**
 * In bindLinearItemsDefault only bit 0x4 of orientationHorizontal matters: 0x4 or 0x5 gives a
 * vertical list, 0x1 or 0 gives a horizontal one; left out, the list is vertical. reverseLayout is always
 * false there.
 */
interface ListBinders : LifecycleOwnerProvider {
    /**
     * Configura un RecyclerView con un LinearLayoutManager
     *
     * @param recyclerView El RecyclerView que se va a configurar
     * @param items Flow de los elementos a mostrar en la lista
     */
    fun <T> bindLinearItems(
        recyclerView: RecyclerView,
        items: Flow<List<T>>,
        adapter: GenericListAdapter<T, *>,
        vertical: Boolean,
        reverseLayout: Boolean
    )

    /**
     * Configura un RecyclerView con drag and drop habilitado
     *
     * @param recyclerView El RecyclerView que se va a configurar
     * @param items Flow de los elementos a mostrar en la lista
     * @param adapter El adaptador que gestionará los elementos
     * @param vertical Si la lista debe ser vertical (true) u horizontal (false)
     * @param reverseLayout Si el orden de los elementos debe invertirse
     * @return Un DragHandleBinder que puede ser usado para configurar las vistas en los view holders
     */
    fun <T> bindDragAndDropItems(
        recyclerView: RecyclerView,
        items: Flow<List<T>>,
        adapter: DragAndDropListAdapter<T, *>,
        vertical: Boolean,
        reverseLayout: Boolean
    ): DragHandleBinder

    /**
     * Implementaciones por defecto para los métodos de enlace de listas.
     */
    companion object ListBinderDefaults {
        // El bit 0x4 de la máscara indica orientación vertical
        fun <T> bindLinearItemsDefault(
            c : ListBinders,
            view: RecyclerView,
            items: Flow<List<T>>,
            adapter: GenericListAdapter<T, *>,
            orientationHorizontal: Int = 0x00000004) = c.bindLinearItems(view, items, adapter, orientationHorizontal and 0x00000004 != 0, false)

        /**
         * Fixed to a vertical, non-reversed list. For any other layout, call bindDragAndDropItems
         * directly.
         */
        fun <T> bindDragAndDropItemsDefault(
            c : ListBinders,
            view: RecyclerView, items: Flow<List<T>>,
            adapter: DragAndDropListAdapter<T, *>
        ): DragHandleBinder {
            return c.bindDragAndDropItems(view, items, adapter, true, false)
        }

        /**
         * The items are a plain list, so they are shown once with no observation. The layout is
         * vertical and not reversed.
         */
        fun <T> bindFragmentItems(
            fragment: BaseFragment,
            view: RecyclerView,
            items: List<T>,
            adapter: GenericListAdapter<T, *>
        ) = Binders.BinderDefaults.bindStaticItems(
            view = view,
            items = items,
            adapter = adapter,
            vertical = true,
            reverseLayout = false
        )
    }
}
