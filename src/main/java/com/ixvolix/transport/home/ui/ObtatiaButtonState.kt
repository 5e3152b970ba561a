/*
 * Maps each Obtatia button state to a drawable, and Hidden uses 0, the null resource id.
 */
package com.ixvolix.transport.home.ui

import androidx.annotation.DrawableRes
import com.ixvolix.belvotra.R

enum class ObtatiaButtonState(@DrawableRes val drawableRes: Int) {
    Inactive(R.drawable.ic_obtatia_start_order),
    Ongoing(R.drawable.ic_obtatia_on_going),
    Hidden(0),
}
