/*
 * Parcelable inline wrapper that gives ZbeArea ids their own type over a plain Int.
 */
package com.ixvolix.transport.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class ZbeAreaId(val id: Int) : Parcelable
