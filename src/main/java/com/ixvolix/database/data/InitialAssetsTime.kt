/*
 * Wraps one Long time value so kotlinx.serialization can encode and decode it.
 */
package com.ixvolix.database.data

import kotlinx.serialization.Serializable

@Serializable
data class InitialAssetsTime(val time: Long)
