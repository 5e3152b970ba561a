/*
 * Maps stop_type strings to enum constants; an empty string decodes as None.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StopTypeData {
    @SerialName("pal")
    Post,
    @SerialName("marquesina")
    Shelter,
    @SerialName("monolit")
    Monolith,
    @SerialName("")
    None
}
