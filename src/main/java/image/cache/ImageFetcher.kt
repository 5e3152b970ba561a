/*
 * Fetcher contract in which the factory may return null and fetch may also yield null.
 */
package image.cache

interface ImageFetcher {

    suspend fun fetch(): MemoryCacheValue?

    fun interface Factory {
        fun create(config: b5.k_2, request: h5.k_2): ImageFetcher?
    }
}
