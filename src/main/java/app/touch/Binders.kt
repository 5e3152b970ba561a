package app.touch

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvolix.commons.binding.binders.observe
import com.ixvolix.commons.binding.lists.DragAndDropListAdapter
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import androidx.lifecycle.asLiveData
import ui.swipe.SwipeCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Interface que defineix mètodes per a enllaçar dades visuals (vistes) amb fonts de dades reactives (Flows).
 * Proporciona un mecanisme per subscriure's als canvis de dades i actualitzar la interfície d'usuari automàticament.
 *
 * Binding = Enllaçar
 */
interface Binders : LifecycleOwnerProvider, ListBinders, EditTextBinder {

    override fun <T> bindLinearItems(
        recyclerView: RecyclerView,
        items: Flow<List<T>>,
        adapter: GenericListAdapter<T, *>,
        vertical: Boolean,
        reverseLayout: Boolean
    ) = BinderDefaults.bindLinearItems(this, recyclerView, items, adapter, vertical, reverseLayout)

    override fun <T> bindDragAndDropItems(
        recyclerView: RecyclerView,
        items: Flow<List<T>>,
        adapter: DragAndDropListAdapter<T, *>,
        vertical: Boolean,
        reverseLayout: Boolean
    ): DragHandleBinder = BinderDefaults.bindDragAndDropItems(this, recyclerView, items, adapter, vertical, reverseLayout)

    /**
     * Shows each emitted value in the field; a value equal to the current text is not set again,
     * so typing that feeds the same flow keeps the cursor where it is.
     */
    override fun bindEditText(editText: EditText, value: Flow<*>) {
        value.observe(lifecycleOwner()) {
            val text = it?.toString().orEmpty()
            if (editText.text.toString() != text) editText.setText(text)
        }
    }

    /** The view is enabled while the flow's last value is true (collected with the view's lifecycle). */
    fun View.bindIsEnabled(isEnabled: Flow<Boolean>) = BinderDefaults.bindIsEnabled(this@Binders, this, isEnabled)

    /** The view is shown while the flow's last value is true, else GONE. */
    fun View.bindIsVisible(isVisible: Flow<Boolean>) = BinderDefaults.bindIsVisible(this@Binders, this, isVisible)

    // The bind helpers the My places and place screens call on their views.

    /** Each value's text: a string resource id, or text; null clears it (an unchanged text is not set again). */
    fun TextView.bindText(text: Flow<*>) = text.observe(lifecycleOwner()) { value ->
        val shown: CharSequence? = if (value is Int) resources.getText(value) else value?.toString()
        if (this.text?.toString() != shown?.toString()) this.text = shown
    }

    fun TextView.bindTextRes(textRes: Flow<Int>) = BinderDefaults.bindTextRes(this@Binders, this, textRes)

    fun EditText.bindTwoWayText(value: MutableStateFlow<String>) = BinderDefaults.bindTwoWayText(this@Binders, this, value)

    fun View.bindVisibility(isVisible: Flow<Boolean>) = bindIsVisible(isVisible)

    fun View.bindLoadingVisibility(isLoading: Flow<Boolean>) = bindIsVisible(isLoading)

    /** A vertical list of [list]'s items, shown through the adapter [items]. */
    fun <T> RecyclerView.bindLinearItems(list: Flow<List<T>>, items: GenericListAdapter<T, *>) =
        bindLinearItems(this, list, items, true, false)

    fun <T> RecyclerView.bindDragAndDropItemsDefault(dataSource: Flow<List<T>>, adapter: DragAndDropListAdapter<T, *>) =
        ListBinders.bindDragAndDropItemsDefault(this@Binders, this, dataSource, adapter)

    /**
     * Implementacions per defecte dels mètodes de la interfície.
     */
    object BinderDefaults {
        /**
         * The caller supplies the FlexboxLayoutManager. The adapter and layout manager are set
         * before observing, so the first emitted list lands in a configured view.
         */
        fun <T> bindFlexboxItems(
            b: Binders,
            view: RecyclerView,
            items: Flow<List<T>>,
            adapter: GenericListAdapter<T, *>,
            flexManager: FlexboxLayoutManager
        ) {
            view.adapter = adapter
            view.layoutManager = flexManager
            // Each emission is handed whole to submitList, replacing the list the adapter held.
            items.observe(b.lifecycleOwner()) { adapter.submitList(it) }
        }

        fun <T> bindLinearItems(
            b: Binders,
            view: RecyclerView,
            items: Flow<List<T>>,
            adapter: GenericListAdapter<T, *>,
            vertical: Boolean,
            reverseLayout: Boolean
        ) {
            // vertical=false gives a horizontal list. reverseLayout lays items out from the end,
            // so the last item appears first.
            val layoutManager = LinearLayoutManager(
                view.context, if (vertical) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, reverseLayout
            )
            view.adapter = adapter
            view.layoutManager = layoutManager
            items.observe(b.lifecycleOwner()) { adapter.submitList(it) }
        }

        fun <T> bindDragAndDropItems(
            b: Binders,
            recyclerView: RecyclerView,
            items: Flow<List<T>>,
            adapter: DragAndDropListAdapter<T, *>,
            vertical: Boolean,
            reverseLayout: Boolean
        ) : DragHandleBinder {
            // Set the layout manager and adapter
            val layoutManager = LinearLayoutManager(
                recyclerView.context,
                if (vertical) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,
                reverseLayout
            )
            recyclerView.adapter = adapter
            recyclerView.layoutManager = layoutManager
            items.observe(b.lifecycleOwner()) { adapter.submitList(it) }

            // SwipeCallback receives the same adapter that backs the list, so swipes and moves act
            // on the data shown.
            val callback: ItemTouchHelper.Callback = SwipeCallback(adapter)
            val itemTouchHelper = ItemTouchHelper(callback)

            // Without attaching, the helper gets no touch events from this RecyclerView and no
            // drag or swipe can start.
            itemTouchHelper.attachToRecyclerView(recyclerView)
            // This is returned so view holders can hook their drag handles to this same helper.
            return DragHandleBinder(itemTouchHelper)
        }

        fun bindIsEnabled(
            b: Binders,
            view: View,
            isEnabled: Flow<Boolean>
        ) {
            isEnabled.observe(b.lifecycleOwner()) { view.isEnabled = it }
        }

        fun bindIsVisible(
            b: Binders,
            view: View,
            isVisible: Flow<Boolean>
        ) {
            // false maps to GONE, not INVISIBLE, so a hidden view takes no layout space.
            isVisible.observe(b.lifecycleOwner()) { view.visibility = if (it) View.VISIBLE else View.GONE }
        }

        /**
         * No lifecycle owner is involved: the list is submitted once and never updated.
         */
        fun <T> bindStaticItems(
            view: RecyclerView,
            items: List<T>,
            adapter: GenericListAdapter<T, *>,
            vertical: Boolean,
            reverseLayout: Boolean
        ) {
            val layoutManager = LinearLayoutManager(
                view.context, if (vertical) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, reverseLayout
            )
            view.adapter = adapter
            view.layoutManager = layoutManager
            adapter.submitList(items)
        }

        fun bindText(
            b: Binders,
            view: TextView,
            items: Flow<CharSequence?>
        ) {
            items.observe(b.lifecycleOwner()) { view.text = it }
        }

        fun bindTextRes(
            b: Binders,
            view: TextView,
            textRes: Flow<Int>
        ) {
            // setText(Int) resolves a string resource, so every emitted value must be a valid
            // string resource id.
            textRes.asLiveData().observe(b.lifecycleOwner()) { view.setText(it) }
        }

        fun bindTwoWayText(
            b: Binders,
            text: EditText,
            value: MutableStateFlow<String>
        ) {
            // Together these keep the field and value in sync both ways. The watcher fires on
            // programmatic text changes as well as typing.
            b.bindEditText(text, value)
            text.addTextChangedListener(EditTextWatcher(value))
        }
    }

}
