/*
 * Click handler that ignores the clicked view and does nothing.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View

internal object NoOpClick : (View) -> Unit {
    override fun invoke(view: View) = Unit
}
