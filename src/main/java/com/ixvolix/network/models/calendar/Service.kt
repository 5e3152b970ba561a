/*
 * Serializable service entry holding a description and an id stored under the serialized key
 * service_id.
 */
package com.ixvolix.network.models.calendar

@kotlinx.serialization.Serializable
data class Service(
    val description: String,
    @kotlinx.serialization.SerialName("service_id")
    val serviceId: String
)
