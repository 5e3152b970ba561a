/*
 * Serializable route record that maps snake_case JSON keys onto camelCase properties.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When absent from the input, agencyId, routeIconShape and routeUrl fall back to null and
 * routeDesc to an empty string; the other fields have no default, so decoding fails if any of them
 * is missing.
 */
@Serializable
data class RouteData(

    @SerialName("agency_id")
    val agencyId: String? = null,

    @SerialName("route_color")
    val routeColor: String,

    @SerialName("route_desc")
    val routeDesc: String = "",

    @SerialName("route_id")
    val routeId: String,

    @SerialName("route_long_name")
    val routeLongName: String,

    @SerialName("route_short_name")
    val routeShortName: String,

    @SerialName("route_icon_shape")
    val routeIconShape: String? = null,

    @SerialName("route_text_color")
    val routeTextColor: String,

    @SerialName("route_type")
    val routeType: Int,

    @SerialName("route_url")
    val routeUrl: String? = null,
)
