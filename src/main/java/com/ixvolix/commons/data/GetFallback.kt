/*
 * Catch handler for a preferences flow: an IOException becomes one empty Preferences emission,
 * other errors are rethrown.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

internal suspend fun FlowCollector<Preferences>.getFallback(cause: Throwable) {
    if (cause is IOException) emit(emptyPreferences()) else throw cause
}
