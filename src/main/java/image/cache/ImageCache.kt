package image.cache

import fo.g_2
import java.io.Closeable

/**
 * Both subclasses here reject openSource() with IllegalStateException once close() has run.
 */
abstract class ImageCache : Closeable {

    abstract class CacheMetadata

    /**
     * Returns the metadata of this cache, if any.
     */
    abstract fun getMetadata(): CacheMetadata?

    /**
     * Returns the source for reading the data in this cache.
     */
    abstract fun openSource(): g_2
}
