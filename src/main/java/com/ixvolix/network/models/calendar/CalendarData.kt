/*
 * Serializable model grouping Calendar entries for one route; routeId is read from and written to
 * the serialized key route_id.
 */
package com.ixvolix.network.models.calendar

@kotlinx.serialization.Serializable
data class CalendarData(
    val calendar: List<Calendar>,
    @kotlinx.serialization.SerialName("route_id")
    val routeId: String
)
