package uiutils

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment

/** Shows the keyboard for [view] once it is attached (the address search field). */
fun Fragment.autoShowKeyboardInScope(view: View) {
    view.post { view.context.getSystemService<InputMethodManager>()?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) }
}
