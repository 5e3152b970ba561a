package com.ixvolix.network.di

import kotlinx.serialization.json.Json

private val json = Json {
    // Unknown fields are skipped instead of failing the whole decode.
    ignoreUnknownKeys = true
}
