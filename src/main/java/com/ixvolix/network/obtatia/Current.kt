/*
 * Serializable wrapper around a single nullable integer id.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class Current(
    val id: Int?
)
