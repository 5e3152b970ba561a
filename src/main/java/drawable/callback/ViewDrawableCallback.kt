/*
 * Narrows DrawableCallback to implementations that also expose a View of type T.
 */
package drawable.callback

import android.view.View

interface ViewDrawableCallback<T : View> : DrawableCallback {
    val view: T
}
