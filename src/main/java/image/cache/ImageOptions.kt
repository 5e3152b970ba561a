/*
 * Holds a sample size and a circular flag, and DEFAULT uses size 0 and is not circular.
 */
package image.cache

internal class ImageOptions(val sampleSize: Int, val isCircular: Boolean) {
    companion object {
        val DEFAULT = ImageOptions(0, false)
    }
}
