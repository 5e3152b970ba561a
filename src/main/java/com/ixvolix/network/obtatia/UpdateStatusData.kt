/*
 * Accept or decline value, encoded as ACCEPT or DECLINED, as in UpdateStatusType.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UpdateStatusData {
    @SerialName("ACCEPT")
    Accept,

    @SerialName("DECLINED")
    Declined
}
