package com.ixvolix.commons.utils

import android.content.Context
import androidx.fragment.app.Fragment

/** Runs [block] with the fragment's context while it is added to its activity; does nothing otherwise. */
inline fun Fragment.withContextIfAdded(block: (Context) -> Unit) {
    val context = context
    if (isAdded && context != null) block(context)
}
