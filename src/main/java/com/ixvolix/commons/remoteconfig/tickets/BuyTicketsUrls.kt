/*
 * Serializable pair of ticket links; a field missing from decoded input takes its default.
 */
package com.ixvolix.commons.remoteconfig.tickets

import kotlinx.serialization.Serializable

@Serializable
data class BuyTicketsUrls(

    val webUrl: String = "https://www.metro-transit.example/s/web/mobilitat/mobilitat.html",

    val appUrl: String = "cat.tmb://tmbapp/tmobilitatsupports"
)
