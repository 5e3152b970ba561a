/*
 * Serializable agency record; each field defaults to an empty string, so input that lacks it still
 * decodes.
 */
package com.ixvolix.network.models.maps

@kotlinx.serialization.Serializable
data class Agency(
    val name: String = "",
    val phone: String = "",
    val url: String = ""
)
