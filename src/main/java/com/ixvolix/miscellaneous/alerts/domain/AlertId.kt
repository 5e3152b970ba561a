/*
 * Wraps an alert's string id in a parcelable inline value type.
 */
package com.ixvolix.miscellaneous.alerts.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AlertId(val value: String) : Parcelable
