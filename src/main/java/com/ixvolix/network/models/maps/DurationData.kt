/*
 * Serializable duration pairing display text with an integer value; absent keys decode as empty or
 * zero.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable

@Serializable
data class DurationData(
    val text: String = "",
    val value: Int = 0
)
