package extensions

import android.view.View
import android.view.ViewGroup

/** Runs [action] on this view and on every view below it. */
fun View.forEachView(action: (View) -> Unit) {
    action(this)
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).forEachView(action)
        }
    }
}
