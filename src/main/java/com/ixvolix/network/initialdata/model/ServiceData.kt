/*
 * Serializable service record with two descriptions and a timetable of strings; serviceId is read
 * from and written to the JSON key service_id.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceData(
    val timetableDescription: String,
    val description: String,
    val timetable: List<String>,
    @SerialName("service_id")
    val serviceId: String
)
