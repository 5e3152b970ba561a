package com.ixvolix.commons.binding.lists

/** A list row's view holder with its binding (BindingViewHolder), under the name My places' screen imports. */
typealias ViewBindingViewHolder = ui.swipe.BindingViewHolder<*, *>
