/*
 * Models a transit vehicle's icons, name and type for kotlinx serialization; any absent key
 * decodes as an empty string.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Vehicle(
    val icon: String = "",
    @SerialName("local_icon") val localIcon: String = "",
    val name: String = "",
    val type: String = ""
)
