/*
 * Exposes the file at path as an ImageCache with null metadata, opening it on the first openSource
 * call and reusing it afterwards. After close, openSource throws IllegalStateException.
 */
package image.cache

import fo.a0_2
import fo.g_2
import fo.j_2
import fo.x_2
import m5.d_2
import perflog.b_2
import java.io.Closeable

internal class OkioCache(
    private val path: x_2,
    private val fileSystem: j_2,
    private val key: String,
    private val closeable: Closeable?,
) : ImageCache() {

    private val metadata: CacheMetadata? = null
    private var closed = false
    private var bufferedSink: a0_2? = null

    override fun getMetadata(): CacheMetadata? = metadata

    override fun openSource(): g_2 {
        synchronized(this) {
            check(!closed) { "closed" }
            // Returns the stored object so later calls don't open path again.
            bufferedSink?.let { return it }
            val newSource = b_2.M(fileSystem.l(path))
            bufferedSink = newSource
            return newSource
        }
    }

    @Synchronized override fun close() {
        closed = true
        // Hands the opened object, if any, and then closeable to d_2.a.
        bufferedSink?.let { d_2.a(it) }
        closeable?.let { d_2.a(it) }
    }
}
