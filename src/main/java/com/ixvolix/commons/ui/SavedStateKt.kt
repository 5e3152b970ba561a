package com.ixvolix.commons.ui

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Returns a [MutableStateFlow] that is backed by a value from the [SavedStateHandle].
 * When the flow emits a new value, the value is stored in the [SavedStateHandle].
 *
 * @param key the key to store the value
 * @param default the value to emit if the [SavedStateHandle] does not contain the value
 * @return a [MutableStateFlow] that is backed by the [SavedStateHandle]
 */
fun <T : Any> SavedStateHandle.getAutoSaveFlow(scope: CoroutineScope, key: String, default: T): MutableStateFlow<T> {
    // Reload a previously saved value if there is one.
    val initialValue = get<T>(key) ?: default
    // A StateFlow hands its current value to a new collector first, so the restored or default
    // value is written back to the handle right away.
    val stateFlow = MutableStateFlow(initialValue)

    // Values are saved only while scope is active. Once scope is cancelled, later values are not
    // stored.
    scope.launch {
        stateFlow.collect(AutoSaveCollector(this@getAutoSaveFlow, key))
    }

    return stateFlow
}

/**
 * Returns a [MutableStateFlow] that is backed by a value from the [SavedStateHandle].
 * When the flow emits a new value, the value is stored in the [SavedStateHandle].
 *
 * @param key the key to store the value
 * @param default the value to emit if the [SavedStateHandle] does not contain the value
 * @return a [MutableStateFlow] that is backed by the [SavedStateHandle]
 */
fun <T> SavedStateHandle.getNullableAutoSaveFlow(scope: CoroutineScope, key: String, default: T?): MutableStateFlow<T?> {
    // contains() is used instead of ?: so that a saved null is restored as null and is not
    // replaced by default.
    val initialValue = if (contains(key)) get<T>(key) else default
    val stateFlow = MutableStateFlow(initialValue)

    scope.launch {
        stateFlow.collect(NullableAutoSaveCollector<T>(this@getNullableAutoSaveFlow, key))
    }

    return stateFlow
}

/**
 * [getNullableAutoSaveFlow] called on [state]: the value under [key] is restored from [state] and
 * every new value is stored there while [scope] is active.
 */
fun <T> savedStateFlow(state: SavedStateHandle, scope: CoroutineScope, key: String, default: T?): MutableStateFlow<T?> =
    state.getNullableAutoSaveFlow(scope, key, default)

/** [getAutoSaveFlow] under the name (and parameter names) the screens' view models call. */
fun <T : Any> SavedStateHandle.autoSaveFlow(coroutineScope: CoroutineScope, key: String, default: T): MutableStateFlow<T> =
    getAutoSaveFlow(coroutineScope, key, default)

/** [getNullableAutoSaveFlow] under the name (and parameter names) the place screen's view model calls. */
fun <T> SavedStateHandle.nullableAutoSaveFlow(coroutineScope: CoroutineScope, key: String, default: T?): MutableStateFlow<T?> =
    getNullableAutoSaveFlow(coroutineScope, key, default)
