/*
 * JSON setup for API bodies; unknown keys are skipped, not errors.
 */
package com.ixvolix.network.di

import kotlinx.serialization.json.Json

internal val apiJson = Json {
    ignoreUnknownKeys = true
}
