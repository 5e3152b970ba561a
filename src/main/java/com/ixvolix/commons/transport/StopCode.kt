/*
 * Parcelable value wrapper for a stop code, compared by value.
 */
package com.ixvolix.commons.transport

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StopCode(
    val code: String
) : Parcelable
