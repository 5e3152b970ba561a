package com.ixvolix.commons.remoteconfig.obtatia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Double-based counterpart of ObtatiaLocationDistance, one ObtatiaLocationRadiusData per threshold.
 */
@Parcelize
data class ObtatiaLocationDistanceData(
    val adjusted: ObtatiaLocationRadiusData,
    val relocated: ObtatiaLocationRadiusData,
    val limit: ObtatiaLocationRadiusData
) : Parcelable
