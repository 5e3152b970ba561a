/*
 * Shared Json that skips keys the decoded class does not declare.
 */
package com.ixvolix.session.data

import kotlinx.serialization.json.Json

internal val json = Json {
    ignoreUnknownKeys = true
}
