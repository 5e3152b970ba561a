/*
 * Parcelable value wrapper for a stop name, compared by value.
 */
package com.ixvolix.commons.transport

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StopName(
    val name: String
) : Parcelable
