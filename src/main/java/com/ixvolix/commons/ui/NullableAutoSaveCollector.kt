/*
 * Stores each emitted value, null included, in a SavedStateHandle under one key, overwriting the
 * previous one.
 */
package com.ixvolix.commons.ui

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.FlowCollector

class NullableAutoSaveCollector<T>(private val handle: SavedStateHandle, private val key: String) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        handle[key] = value
    }

}
