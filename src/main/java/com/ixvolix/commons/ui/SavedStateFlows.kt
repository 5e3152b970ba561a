package com.ixvolix.commons.ui

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** [getAutoSaveFlow] under the name the taxi flow's view model calls. */
fun <T : Any> SavedStateHandle.getMutableStateFlow(scope: CoroutineScope, key: String, default: T): MutableStateFlow<T> =
    getAutoSaveFlow(scope, key, default)

/** [getNullableAutoSaveFlow] under the name the taxi flow's view model calls. */
fun <T> SavedStateHandle.getNullableMutableStateFlow(scope: CoroutineScope, key: String, default: T?): MutableStateFlow<T?> =
    getNullableAutoSaveFlow(scope, key, default)
