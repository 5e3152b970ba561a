/*
 * Holds feature attributes read from the uppercase JSON keys TP_AMBIT and AMBIT; either may be
 * absent, and then it stays null.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeoServiceProperties(
    @SerialName("TP_AMBIT")
    val tpAmbit: String? = null,
    @SerialName("AMBIT")
    val ambit: String? = null,
)
