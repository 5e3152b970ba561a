/*
 * Both functions back a MutableStateFlow with the SavedStateHandle entry under key, seeding it
 * from the stored value or default, and launch a collector in scope that writes each emitted value
 * back under key while scope is active.
 */
package com.ixvolix.commons.ui

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

fun <T : Any> SavedStateHandle.getAutoSaveFlow(
    scope: CoroutineScope,
    key: String,
    default: T,
): MutableStateFlow<T> {
    val initialState = get<T>(key) ?: default
    val stateFlow = MutableStateFlow(initialState)

    scope.launch {
        stateFlow.collect { this@getAutoSaveFlow[key] = it }
    }

    return stateFlow
}

fun <T : Any> SavedStateHandle.getNullableAutoSaveFlow(
    scope: CoroutineScope,
    key: String,
    default: T?,
): MutableStateFlow<T?> {
    // contains is checked so that a stored null is kept instead of being replaced by default.
    val initialState = if (contains(key)) {
        get<T?>(key)
    } else {
        default
    }
    val stateFlow: MutableStateFlow<T?> = MutableStateFlow(initialState)

    scope.launch {
        stateFlow.collect { this@getNullableAutoSaveFlow[key] = it }
    }

    return stateFlow
}
