/*
 * A width and height pair of Coil dimensions; UNSPECIFIED leaves both Undefined, and toString
 * prints the pair under the name Size.
 */
package ui.size

import coil.size.Dimension

data class Size2(
    val width: Dimension,
    val height: Dimension,
) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        val UNSPECIFIED = Size2(
            width = Dimension.Undefined,
            height = Dimension.Undefined,
        )
    }
}
