/*
 * Parcelable value wrapper for a line identifier, compared by value.
 */
package com.ixvolix.commons.transport

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LineId(
    val value: String
) : Parcelable
