/*
 * Serializable favourite entry pairing a service with a typed string value.
 */
package com.ixvolix.network.user

import kotlinx.serialization.Serializable

@Serializable
data class FavouriteData(
    val service: String,
    val type: FavouriteDataType,
    val value: String,
)
