package extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Hides the soft keyboard shown for the window that [view] is attached to. */
fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Hides the soft keyboard of this fragment's window, if the fragment has a view. */
fun Fragment.hideKeyboard() {
    val view = view ?: return
    requireContext().hideKeyboard(view)
}
