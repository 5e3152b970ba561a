package com.ixvolix.transport.line.ui

import app.transport.lines.LineDetail

// Uses the override for a trip's shape when one exists, else the trip's own points.
suspend fun moveCameraRoutes(
    loadedWithStops: LineDetail,
    pointsOverrides: Map<String, List<Any>>?
): List<Any> {
    val routes = mutableListOf<Any>()
    loadedWithStops.trips.forEach { trip ->
        val tripPoints = pointsOverrides?.get(trip.shapeId.value) ?: trip.defaultRouteMapPoints
        // Points from all trips are appended in trip order, so no trips gives an empty list.
        routes.addAll(tripPoints)
    }
    return routes
}
