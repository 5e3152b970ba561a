/*
 * Request body that carries a device registration token for push messaging.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Serializable

/**
 * The app property defaults to "APPMOB" when a caller leaves it out.
 */
@Serializable
data class SendFirebaseMessagingTokenData(
    val registrationToken: String,
    val app: String = "APPMOB"
)
