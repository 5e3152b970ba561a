package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data class for deserializing the Obtatia incidence data.
 */
@Serializable
data class ObtatiaIncidenceData(
    @SerialName("id") val id: Int,
    @SerialName("i18n") val title: ObtatiaIncidenceTitles,
)
