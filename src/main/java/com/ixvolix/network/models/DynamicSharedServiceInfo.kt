/*
 * Wraps a DynamicSharedServiceData payload found under the serialized "data" key.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Serializable

@Serializable
data class DynamicSharedServiceInfo(
    val data: DynamicSharedServiceData,
)
