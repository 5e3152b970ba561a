/*
 * Cache metadata that records a single integer version.
 */
package image.cache

internal class VersionMetadata(val version: Int) : ImageCache.CacheMetadata()
