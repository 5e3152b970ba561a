/*
 * Vertical divider decoration that reserves no offset after the adapter's final item, while every
 * other item keeps the standard divider offset.
 */
package coroutine.lifecycle

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

//TODO - Aplicar margin abajo para ultimo item en vez de esto.
internal class LastItemSpacingDecoration(context: Context) :
    DividerItemDecoration(context, VERTICAL) {

    private val includeLastItem: Boolean = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        // includeLastItem is fixed at false, so with itemCount 5 only position 4 gets an empty
        // rect; positions 0 to 3 get super's offset.
        if (!includeLastItem && position == state.itemCount - 1) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

}
