/*
 * JSON setup for sharing services bodies; unknown keys are silently skipped.
 */
package com.ixvolix.network.di

import kotlinx.serialization.json.Json

internal val sharingServicesApiJson = Json {
    ignoreUnknownKeys = true
}
