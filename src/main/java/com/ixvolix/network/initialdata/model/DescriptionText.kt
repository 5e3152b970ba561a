/*
 * Serializable text holder made of a list of translations.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class DescriptionText(
    val translation: List<Translation>
)
