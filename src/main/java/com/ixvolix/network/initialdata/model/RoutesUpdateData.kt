/*
 * Serializable route update with active route entries and a list of deleted strings;
 * deletedWithSlugs defaults to null when absent.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class RoutesUpdateData(
    val active: List<RoutesStopServicesStopsItemData>,
    val deleted: List<String>,
    val deletedWithSlugs: Pair<String, List<String>>? = null
)
