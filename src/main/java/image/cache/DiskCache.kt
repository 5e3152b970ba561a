/*
 * Serves an already-opened source as an ImageCache with fixed metadata, and openSource returns
 * that same source each time until close. After close, openSource throws IllegalStateException.
 */
package image.cache

import fo.g_2
import m5.d_2
import java.io.File

internal class DiskCache(
    bufferedSource: g_2,
    cacheDirectory: File,
    metadata: ImageCache.CacheMetadata,
) : ImageCache() {

    private var source: g_2? = bufferedSource
    private val metadata = metadata
    private var closed = false

    init {
        // Construction fails with IllegalArgumentException when the path is not a directory.
        require(cacheDirectory.isDirectory) { "cacheDirectory must be a directory." }
    }

    override fun getMetadata() = metadata

    override fun openSource() = synchronized(this) {
        check(!closed) { "closed" }
        source!!
    }

    @Synchronized override fun close() {
        closed = true
        source?.let { d_2.a(it) }
    }
}
