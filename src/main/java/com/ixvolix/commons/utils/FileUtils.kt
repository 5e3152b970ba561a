/*
 * Shares one Json configuration that ignores unknown keys rather than failing.
 */
package com.ixvolix.commons.utils

import kotlinx.serialization.json.Json

object FileUtils {
    val jsonFormat = Json {
        ignoreUnknownKeys = true
    }
}
