/*
 * Serializable text paired with a language tag, which becomes "ca" when the key is missing.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class Translation(
    val text: String,
    val language: String? = "ca"
)
