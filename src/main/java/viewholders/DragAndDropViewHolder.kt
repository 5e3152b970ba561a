package viewholders

import ui.swipe.BindingViewHolder

/** The holder of a row in a drag-and-drop list (DragAndDropListAdapter's rows). */
typealias DragAndDropViewHolder = BindingViewHolder<*, *>
