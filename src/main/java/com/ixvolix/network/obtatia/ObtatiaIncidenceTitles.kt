package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data class for deserializing the incidence titles within the Obtatia incidence data.
 */
@Serializable
data class ObtatiaIncidenceTitles(
  @SerialName("ca") val catalan: String,
  @SerialName("es") val spanish: String,
  @SerialName("en") val english: String,
)
