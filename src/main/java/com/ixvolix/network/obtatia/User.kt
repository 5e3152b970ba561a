/*
 * Serializable user record whose blockReason defaults to null when the field is absent from input.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val blockReason: UserBlockedStatusData? = null,
    val blockedUntilDate: String?,
    val incidences: Int,
    val id: String,
    val status: UserStateData
)
