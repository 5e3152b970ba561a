/*
 * Decodes one localized name for a service, keyed by languages_code; description becomes null when
 * its key is absent.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransportServiceTranslation(
    @SerialName("languages_code")
    val languageCode: String,
    val name: String,
    val description: String? = null
)
