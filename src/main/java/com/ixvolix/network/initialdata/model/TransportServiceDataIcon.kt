/*
 * Decodes an icon or logo reference as a required type string plus a required id.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class TransportServiceDataIcon(
    val type: String,
    val id: String
)
