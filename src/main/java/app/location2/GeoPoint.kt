package app.location2

/**
 * Exposes a position as a latitude and longitude pair of doubles.
 */
interface GeoPoint {

    val latitude: Double

    val longitude: Double
}
