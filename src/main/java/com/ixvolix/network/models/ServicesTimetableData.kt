/*
 * Serializable timetable entry for one service, with its times held as a list of strings.
 */
package com.ixvolix.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only service_id is renamed; timetableDescription is read under its own camelCase key.
 */
@Serializable
data class ServicesTimetableData(
    val description: String,
    @SerialName("service_id")
    val serviceId: String,
    val timetable: List<String>,
    val timetableDescription: String,
)
