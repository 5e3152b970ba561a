package com.ixvolix.commons.remoteconfig.obtatia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Float-based counterpart of ObtatiaLocationDistanceData; holds the adjusted, relocated and limit
 * radii.
 */
@Parcelize
data class ObtatiaLocationDistance(
    val adjusted: ObtatiaLocationRadius,
    val relocated: ObtatiaLocationRadius,
    val limit: ObtatiaLocationRadius
) : Parcelable
