/*
 * Wraps one service under the services_id key; a JSON null there decodes to a null serviceData.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransportServiceDataElementServices(
    @SerialName("services_id")
    val serviceData: TransportServiceDataElementService?,
)
