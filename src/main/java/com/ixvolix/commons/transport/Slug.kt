/*
 * Wraps a node key string; data-class equality makes map lookups by value work.
 */
package com.ixvolix.commons.transport

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Slug(
    val value: String
) : Parcelable {

    companion object
}
