package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

/**
 * Stations are nested under `data.stations`.
 */
@Serializable
data class GbfsSharedServiceInformation(val data: GbfsData = GbfsData(), val slug: String? = null)
