/*
 * Serializable record pairing a string id with its required Alert.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Entity(
    @SerialName("id")
    val id: String,
    val alert: Alert,
)
