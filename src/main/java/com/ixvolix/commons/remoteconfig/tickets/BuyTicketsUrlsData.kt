/*
 * Same pair, read from the snake_case keys web_url and app_url; a missing key keeps its default
 * value.
 */
package com.ixvolix.commons.remoteconfig.tickets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuyTicketsUrlsData(

    @SerialName("web_url") val webUrl: String = "https://www.metro-transit.example/s/web/mobilitat/mobilitat.html",

    @SerialName("app_url") val appUrl: String = "cat.tmb://tmbapp/tmobilitatsupports"
)
