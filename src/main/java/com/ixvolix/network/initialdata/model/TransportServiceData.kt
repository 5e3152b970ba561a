/*
 * Serializable wrapper that holds a list of transport service elements under its data key.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class TransportServiceData(
    val data: List<TransportServiceDataElement>
)
