/*
 * Parcelable pairing of a stop with its trip headsign and a selection flag.
 */
package com.ixvolix.transport.line.ui

import android.os.Parcelable
import com.ixvolix.transport.domain.models.Stop
import kotlinx.parcelize.Parcelize

@Parcelize
data class LineDetailMapStop(
    val stop: Stop,
    val tripHeadsign: String,
    val isSelected: Boolean,
) : Parcelable
