/*
 * User account states, with SerialName mapping the wire values DELETED, BLOCKED and ACTIVE onto
 * these constants.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UserStateData {
    @SerialName("DELETED")
    Deleted,
    @SerialName("BLOCKED")
    Blocked,
    @SerialName("ACTIVE")
    Active;
}
