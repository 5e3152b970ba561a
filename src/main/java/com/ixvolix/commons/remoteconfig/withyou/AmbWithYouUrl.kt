/*
 * Serializable inline wrapper for a URL string, encoded as the bare string.
 */
package com.ixvolix.commons.remoteconfig.withyou

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class AmbWithYouUrl(
    val url: String,
)
