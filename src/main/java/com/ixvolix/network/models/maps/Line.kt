package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The transit line a step rides on.
 */
@Serializable
data class Line(
    val agencies: List<Agency> = emptyList(),
    val color: String = "",
    val name: String = "",
    @SerialName("short_name") val shortName: String = "",
    @SerialName("text_color") val textColor: String = "",
    val vehicle: Vehicle = Vehicle(),
)
