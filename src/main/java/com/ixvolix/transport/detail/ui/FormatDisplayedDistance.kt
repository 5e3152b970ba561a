/*
 * Formats a distance into the stop-distance string resource using AccessFinder, or an empty
 * literal when the distance is null.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.belvotra.R
import com.ixvolix.core.utils.TextWrapper
import app.ui.common.AccessFinder

fun formatDisplayedDistance(distance: Double?): TextWrapper {
    return distance?.let { TextWrapper.Resource(R.string.transport_stop_detail_distance, AccessFinder.formatDistance(it)) }
        ?: TextWrapper.Literal("")
}
