/*
 * Wraps a place's string id, and Parcelize generates its Parcelable code.
 */
package com.ixvolix.commons.search.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class PlaceId(
    val id: String
) : Parcelable
