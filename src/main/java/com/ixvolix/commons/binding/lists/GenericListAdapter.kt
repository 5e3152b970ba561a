package com.ixvolix.commons.binding.lists

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import ui.swipe.BindingViewHolder

/**
 * Generic implementation of [ListAdapter] which stores data of type [T]
 * and uses [BindingViewHolder] with data type [T] and binding type [Binding]
 * In any case, if more granular configuration is needed, a custom adapter can be implemented.
 *
 * @param T the type that will be stored by the adapter.
 * @param Binding the binding type extending [ViewBinding]
 * @property getViewType returns the type of view for an item.
 * @property getViewBinding instantiates bindings, in the most cases [ViewBinding.inflate]
 * @param areItemsSame whether two objects represent the same Item.
 * @param areItemContentsEqual whether the contents of two items have the same data
 * @property onBind optional handler for binding the UI, in cases where it can be reused
 * */
open class GenericListAdapter<T, Binding : ViewBinding>(
    private val getViewType: (T) -> Int = { DEFAULT_VIEW_TYPE },
    private val getViewBinding: (ViewGroup, Int) -> Binding,
    areItemsSame: (T, T) -> Boolean,
    areItemContentsEqual: (T, T) -> Boolean = { old, new -> old == new },
    private val onBind: ((T, Binding, Int) -> Unit)? = null
) : ListAdapter<T, BindingViewHolder<T, Binding>>(
    ItemDiffCallback(areItemsSame, areItemContentsEqual)
) {

    companion object {
        private const val DEFAULT_VIEW_TYPE = 0
    }

    /** As the widget's configuration screen builds its lists: the row's binding, the identity and the binder. */
    constructor(
        viewHolderCreator: (ViewGroup, Int) -> Binding,
        diffCallback: (T, T) -> Boolean,
        binder: (T, Binding, Int) -> Unit,
    ) : this(getViewBinding = viewHolderCreator, areItemsSame = diffCallback, onBind = binder)

    // The returned type is passed to getViewBinding as viewType, so one adapter can inflate a
    // different binding per item kind.
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return getViewType(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<T, Binding> {
        val binding = getViewBinding(parent, viewType)
        return BindingViewHolder(binding)
    }

    // With no onBind, holders are created but left unbound, showing whatever the inflated layout
    // or a recycled holder holds.
    override fun onBindViewHolder(holder: BindingViewHolder<T, Binding>, position: Int) {
        val item = getItem(position)
        onBind?.invoke(item, holder.binding, position)
    }

    // areItemsTheSame decides identity and so which rows move or animate; areContentsTheSame is
    // only asked for matching items, and false rebinds that row.
    class ItemDiffCallback<T>(
        private val sameItems: (T, T) -> Boolean,
        private val sameItemContents: (T, T) -> Boolean
    ) : DiffUtil.ItemCallback<T>() {

        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
            return sameItems(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
            return sameItemContents(oldItem, newItem)
        }
    }
}
