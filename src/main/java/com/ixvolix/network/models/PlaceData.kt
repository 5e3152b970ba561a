/*
 * Serializable wrapper around a single result field, which has no default value.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Serializable

@Serializable
data class PlaceData(
    val result: Result
)
