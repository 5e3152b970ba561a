/*
 * Holds the decoded station list; an empty JSON array yields an empty list.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Serializable

@Serializable
data class DynamicStationSharedServiceData(
    val stations: List<DynamicStaticSharedServiceStation>,
)
