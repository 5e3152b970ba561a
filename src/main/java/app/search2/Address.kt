/*
 * Holds a place's formatted address, its place id, and its latitude and longitude.
 */
package app.search2

data class Address(val formattedAddress: String, val placeId: String, val latitude: Double, val longitude: Double)
