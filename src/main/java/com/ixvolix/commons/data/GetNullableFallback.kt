/*
 * Catch handler: an IOException from upstream emits empty Preferences once, while any other error
 * propagates unchanged.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

internal suspend fun FlowCollector<Preferences>.getNullableFallback(cause: Throwable) {
    if (cause is IOException) emit(emptyPreferences()) else throw cause
}
