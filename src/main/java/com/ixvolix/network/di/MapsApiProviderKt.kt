/*
 * JSON setup for maps API bodies; unknown keys are silently skipped.
 */
package com.ixvolix.network.di

import kotlinx.serialization.json.Json

internal val mapsApiJson = Json {
    ignoreUnknownKeys = true
}
