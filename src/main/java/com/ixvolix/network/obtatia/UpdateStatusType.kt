/*
 * Status values for UpdateStatusRequest: UpdateStatusData's two wire strings plus CANCEL.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UpdateStatusType {
    @SerialName("ACCEPT")
    Accept,

    @SerialName("DECLINED")
    Declined,

    @SerialName("CANCEL")
    Cancel
}
