package app.route.domain

/** A point of a route request, in degrees. */
data class GeoCoordinates(val latitude: Double, val longitude: Double)

/** When to travel: leave at [departureTime] or arrive by [arrivalTime] (seconds since the epoch); none: now. */
data class TimeConstraints(val departureTime: Long? = null, val arrivalTime: Long? = null)

/** The directions request's options: transit modes, routing preference and language (none: the server's). */
data class Preferences(val transitMode: String? = null, val routingPreference: String? = null, val language: String? = null)
