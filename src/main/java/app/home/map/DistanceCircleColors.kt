/*
 * Holds the distance circle's Int color for normal and satellite display.
 */
package app.home.map

data class DistanceCircleColors(
    val normalColor: Int,
    val satelliteColor: Int
)
