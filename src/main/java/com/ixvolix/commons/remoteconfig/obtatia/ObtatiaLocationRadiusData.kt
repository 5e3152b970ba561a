package com.ixvolix.commons.remoteconfig.obtatia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ObtatiaLocationRadiusData(
    val radius: Double
) : Parcelable {

    /**
     * Empty, so extension functions can be declared on ObtatiaLocationRadiusData.Companion.
     */
    companion object
}
