/*
 * ViewHolder whose item view is the root of the given view binding.
 */
package ui.swipe

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BindingViewHolder<T, Binding : ViewBinding>(val binding: Binding) :
    RecyclerView.ViewHolder(binding.root)
