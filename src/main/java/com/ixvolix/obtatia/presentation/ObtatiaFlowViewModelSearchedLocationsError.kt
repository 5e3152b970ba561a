/*
 * Turns a nullable location-search result into the screen's search error: a success or a missing
 * result gives null, and each handled UiApiError maps to the ObtatiaSearchLocationsError of the
 * same name.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.core.result.UiApiError
import result.Result

private fun Result<List<*>, UiApiError>?.error():
        ObtatiaSearchLocationsError? =
    when (this) {
        is Result.Ok -> null
        is Result.Err -> when (error) {
            UiApiError.NoInternet -> ObtatiaSearchLocationsError.NoInternet
            UiApiError.Other -> ObtatiaSearchLocationsError.Other
        }
        null -> null
    }
