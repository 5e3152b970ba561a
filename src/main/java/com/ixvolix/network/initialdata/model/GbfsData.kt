/*
 * Holds the decoded stations list; an absent key decodes as empty.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class GbfsData(val stations: List<GbfsStation> = emptyList())
