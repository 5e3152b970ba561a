/*
 * Cache metadata subclass that adds no fields to CacheMetadata.
 */
package image.cache

internal class EmptyMetadata : ImageCache.CacheMetadata()
