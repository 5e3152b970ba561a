/*
 * Serializable alert record that pairs active periods with informed entities and carries optional
 * text fields.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

/**
 * If the input has no effect, decoding sets it to UNKNOWN_EFFECT, and the three text fields stay
 * null.
 */
@Serializable
data class Alert(
    val activePeriod: List<ActivePeriod>,
    val informedEntity: List<InformedEntityData>,
    val effect: String = "UNKNOWN_EFFECT",
    val url: DescriptionText? = null,
    val headerText: DescriptionText? = null,
    val descriptionText: DescriptionText? = null
)
