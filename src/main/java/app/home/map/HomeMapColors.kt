/*
 * Groups the integer colours for the zbe area fill, its stroke and the distance circles.
 */
package app.home.map

data class HomeMapColors(
    val zbeAreaColor: Int,
    val zbeAreaStrokeColor: Int,
    val distanceCirclesColor: DistanceCircleColors,
)
