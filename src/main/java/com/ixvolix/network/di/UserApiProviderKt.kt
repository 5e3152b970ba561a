/*
 * JSON setup that skips unknown keys and also encodes default-valued properties.
 */
package com.ixvolix.network.di

import kotlinx.serialization.json.Json

internal val userApiJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}
