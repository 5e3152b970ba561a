/*
 * Ties each icon size to a dimension resource that callers resolve into pixels.
 */
package com.ixvolix.commons.pridetix

import androidx.annotation.DimenRes
import com.ixvolix.belvotra.R

enum class LineIconSize(@DimenRes val dimensionRes: Int) {
    Small(R.dimen.transport_line_icon_size_small),
    Medium(R.dimen.transport_line_icon_size_medium),
    Big(R.dimen.transport_line_icon_size_big)
}
