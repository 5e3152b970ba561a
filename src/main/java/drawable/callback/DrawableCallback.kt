/*
 * Callback contract with invalidate, schedule and unschedule methods, each taking only the
 * Drawable concerned.
 */
package drawable.callback

import android.graphics.drawable.Drawable

interface DrawableCallback {
    fun invalidateDrawable(drawable: Drawable)
    fun scheduleDrawable(drawable: Drawable)
    fun unscheduleDrawable(drawable: Drawable)
}
