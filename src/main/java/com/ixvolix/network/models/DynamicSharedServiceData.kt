/*
 * Serializable wrapper whose bikes array decodes into a list of DynamicSharedServiceBike entries.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Serializable

@Serializable
data class DynamicSharedServiceData(
    val bikes: List<DynamicSharedServiceBike>
)
