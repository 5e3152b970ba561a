/*
 * Holds UTF-8 ByteStrings for "<svg" and "<" as shared constants.
 */
package image.cache

import okio.ByteString.Companion.encodeUtf8

internal class SvgMarkers {

    companion object {
        val svgPrefix = "<svg".encodeUtf8()
        val tagOpen = "<".encodeUtf8()
    }
}
