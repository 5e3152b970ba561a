/*
 * Attaches drawables it receives through a callback to one of two Material buttons as compound
 * drawables. Invalidation goes to the end button and scheduling goes to the start button. Both
 * paths first give the drawable square bounds from the shared button icon dimension so it shows at
 * icon size.
 */
package app.binding2

import android.graphics.drawable.Drawable
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setCompoundDrawableOnSide
import com.ixvolix.commons.binding.CompoundDrawableSide
import com.google.android.material.button.MaterialButton
import drawable.callback.DrawableCallback

class CompoundDrawableTarget(
    private val startView: MaterialButton,
    private val endView: MaterialButton) : DrawableCallback {

    private val startSide = CompoundDrawableSide.LEFT
    private val endSide = CompoundDrawableSide.LEFT

    override fun invalidateDrawable(drawable: Drawable) {
        // The dimension is looked up on every call, in pixels for the current display, and used as
        // both width and height.
        val size = endView.resources.getDimensionPixelSize(R.dimen.button_icon_size)
        drawable.setBounds(0, 0, size, size)
        endView.setCompoundDrawableOnSide(drawable, endSide)
    }

    /**
     * Sizes the drawable the same way and places it on startView.
     */
    override fun scheduleDrawable(drawable: Drawable) {
        drawable.apply {
            val size = startView.resources.getDimensionPixelSize(R.dimen.button_icon_size)
            setBounds(0, 0, size, size)
            startView.setCompoundDrawableOnSide(this, startSide)
        }

    }

    override fun unscheduleDrawable(drawable: Drawable) {

    }
}
