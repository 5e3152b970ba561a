/*
 * Serializable smaller service record holding only a description and an id that maps to the JSON
 * key service_id.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceItemData(
    val description: String,
    @SerialName("service_id")
    val serviceId: String
)
