/*
 * Serializable pair of hour and minute counts, with no range checks.
 */
package com.ixvolix.database.daytime

import kotlinx.serialization.Serializable

@Serializable
data class DayTimeModel(
    val hours: Int,
    val minutes: Int,
)
