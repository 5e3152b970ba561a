/*
 * Decodes one transport service record with kotlinx.serialization, mapping snake_case JSON keys
 * such as data_type and icon_dark to camelCase properties. No property has a default, so each key
 * must appear unless the Json instance is configured otherwise; nullable ones accept null, while
 * slug, dataType and color must be strings.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransportServiceDataElementService(
    val translations: List<TransportServiceTranslation>,
    val slug: String,
    @SerialName("data_type")
    val dataType: String,
    @SerialName("data_type_options")
    val dataTypeOptions: String?,
    @SerialName("data_endpoint")
    val dataEndpoint: String?,
    val color: String,
    @SerialName("color_dark_mode")
    val colorDarkMode: String?,
    @SerialName("web_url")
    val webUrl: String?,
    @SerialName("android_link")
    val androidLink: String?,
    @SerialName("icon")
    val iconLight: TransportServiceDataIcon?,
    @SerialName("icon_dark")
    val iconDark: TransportServiceDataIcon?,
    @SerialName("logo")
    val logoLight: TransportServiceDataIcon?,
    @SerialName("logo_dark")
    val logoDark: TransportServiceDataIcon?,
)
