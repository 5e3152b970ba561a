/*
 * Stores each value a collected flow emits in a SavedStateHandle under one fixed key, overwriting
 * the last.
 */
package com.ixvolix.commons.ui

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.FlowCollector

class AutoSaveCollector<T>(private val handle: SavedStateHandle, private val key: String) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        handle[key] = value
    }
}
