/*
 * Serializable pair of nullable current and last records plus a required acceptance flag.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class Conditions(
    val current: Current?,
    val last: Last?,
    val userMustAccept: Boolean
)
