/*
 * Wraps a Float radius as a parcelable inline value class.
 */
package com.ixvolix.commons.remoteconfig.obtatia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ObtatiaLocationRadius(
    val radius: Float
) : Parcelable
