/*
 * Decoded stop update listing active stops and deleted entries; deletedWithSlugs stays null when
 * absent.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class StopsUpdateData(
    val active: List<StopData>,
    val deleted: List<String>,
    val deletedWithSlugs: Pair<String, List<String>>? = null,
)
