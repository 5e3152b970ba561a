package com.ixvolix.network.di

import kotlinx.serialization.json.Json

/**
 * Extra fields in responses are ignored rather than throwing during decoding.
 */
private val json = Json {
    ignoreUnknownKeys = true
}
