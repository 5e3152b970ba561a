/*
 * Wraps station-level DynamicStationSharedServiceData found under the serialized "data" key.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Serializable

@Serializable
data class DynamicStaticSharedServiceInfo(
    val data: DynamicStationSharedServiceData,
)
