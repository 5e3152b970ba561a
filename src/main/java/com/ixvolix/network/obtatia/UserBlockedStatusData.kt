/*
 * Reasons a user can be blocked, mapped by SerialName from upper-snake wire strings to Kotlin
 * names.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UserBlockedStatusData {
    @SerialName("TOO_MANY_CANCELS")
    TooManyCancels,
    @SerialName("BACKEND_BLOCK")
    BackendBlock;
}
