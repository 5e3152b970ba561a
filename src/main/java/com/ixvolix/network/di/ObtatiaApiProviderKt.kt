/*
 * JSON setup that skips unknown keys and accepts loosely formatted, non-strict input.
 */
package com.ixvolix.network.di

import kotlinx.serialization.json.Json

internal val obtatiaApiJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
}
