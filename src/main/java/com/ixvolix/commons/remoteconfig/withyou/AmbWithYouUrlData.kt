/*
 * Serializable inline wrapper for a URL string, encoded as the plain string value.
 */
package com.ixvolix.commons.remoteconfig.withyou

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class AmbWithYouUrlData(
    val url: String,
)
